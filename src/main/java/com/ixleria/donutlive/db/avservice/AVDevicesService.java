/*
 * Looks up, in the background, the AVDevices records whose userName equals the given name.
 */
package com.ixleria.donutlive.db.avservice;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ixleria.donutlive.db.avobject.AVDevices;

/**
 * AVOSCloud Service for AVDevices
 */
public class AVDevicesService {

    public static void findDevicesByUserName(String userName, FindCallback<AVDevices> callback) {
        // A null or empty name returns at once, and the callback is never called.
        if (userName == null || userName.length() ==0)
            return;
        AVQuery<AVDevices> query = AVObject.getQuery(AVDevices.class);
        query.whereEqualTo("userName", userName);
        query.findInBackground(callback);
    }
}
