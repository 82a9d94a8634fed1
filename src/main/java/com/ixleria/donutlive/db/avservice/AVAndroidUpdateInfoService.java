/*
 * Finds the newest Android update record: a background query over AVAndroidUpdateInfo objects,
 * sorted by version from highest down, hands only the first result to the callback.
 */
package com.ixleria.donutlive.db.avservice;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.db.avobject.AVAndroidUpdateInfo;

/**
 * AVOSCloud Service for AVAndroidUpdateInfo
 */
public class AVAndroidUpdateInfoService {

    public static void findNewVersion(GetCallback<AVAndroidUpdateInfo> callback) {
        AVQuery<AVAndroidUpdateInfo> query = AVObject.getQuery(AVAndroidUpdateInfo.class);
        query.orderByDescending("version");
        query.getFirstInBackground(callback);
    }
}
