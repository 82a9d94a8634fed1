package com.ixleria.donutlive.util;

import com.ixleria.donutlive.App;

/**
 * 通知设置页 (for callers without a context).
 */
public class NotificationsUtils {

    public static void goAndroidSettingPage() {
        NotificationPermisssionUtil.goNotifyPermissionPage(App.getInstance());
    }
}
