/*
 * Static fields hold a type, a text and a Uri list, shared by every caller in the process.
 */
package com.ixleria.donutlive.feedback;

import android.net.Uri;

import java.util.ArrayList;

public class FeedbackDataBean {

    public static String type = "";
    public static String content = "";
    public static ArrayList<Uri> uriList = new ArrayList<>();
}
