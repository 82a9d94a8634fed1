// Stand-in for the Youdao translate SDK's YouDaoApplication: keeps the application context and app key.
package com.youdao.sdk.app;

import android.content.Context;

public final class YouDaoApplication {
    private static Context context;
    private static String appKey;

    private YouDaoApplication() {
    }

    public static void init(Context context, String appKey) {
        YouDaoApplication.context = context.getApplicationContext();
        YouDaoApplication.appKey = appKey;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }
}
