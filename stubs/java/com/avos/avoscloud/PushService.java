// Stand-in for the LeanCloud SDK's PushService: records the channels this installation listens on
// and the screen that opens a push; no push arrives here.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class PushService {
    static Class<? extends Activity> defaultActivity;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultActivity = cls;
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        List list = installation.getList("channels");
        if (list == null || !list.contains(channel)) installation.add("channels", channel);
    }
}
