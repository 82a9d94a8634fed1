package com.ixleria.donutlive.webview;

import android.app.Activity;
import android.content.Intent;

/**
 * Web page of a teacher's video or picture introduction, opened from the course calendar.
 */
public class WebViewActivityForTeacherDetails extends WebViewActivity {

    public static void openActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivityForTeacherDetails.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
