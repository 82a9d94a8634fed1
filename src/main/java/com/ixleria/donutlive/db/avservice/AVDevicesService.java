package com.ixleria.donutlive.db.avservice;

import android.os.Build;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.avobject.AVDevices;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.business.AppNetUtil;
import com.ixleria.donutlive.util.system.AppUtil;

import java.util.Date;

/**
 * AVOSCloud Service for AVDevices
 */
public class AVDevicesService {

    public static void findDevicesByUserName(String userName, FindCallback<AVDevices> callback) {
        // A null or empty name returns without calling the callback, so a caller waiting on it
        // gets nothing.
        if (userName == null || userName.length() ==0)
            return;
        AVQuery<AVDevices> query = AVObject.getQuery(AVDevices.class);
        query.whereEqualTo("userName", userName);
        query.findInBackground(callback);
    }

    /**
     * Creates the Devices row of this device for the user, filled like the one written after a
     * registration.
     */
    public static void saveDevices(String userName) {
        AVDevices devices = new AVDevices();
        devices.put(AVDevices.LOGIN_TIME, new Date());
        devices.put(AVDevices.APP_VERSION, "" + AppUtils.getAppVersionName());
        devices.put(AVDevices.APP_BUILD, "" + AppUtils.getAppVersionCode());
        devices.put(AVDevices.DEVICE_ID, DeviceUtil.getUUID(App.getInstance()));
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            devices.put(AVDevices.USER_PHONE_NUMBER, user.getMobilePhoneNumber());
        }
        devices.put(AVDevices.RESOLUTION, ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        devices.put(AVDevices.DEVICE, Build.BRAND + " " + Build.MODEL);
        devices.put(AVDevices.NETWORK, AppNetUtil.getNetworkTypeStr());
        devices.put(AVDevices.SYSTEM_VERSION, "android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "-INCREMENTAL:" + Build.VERSION.INCREMENTAL);
        devices.put(AVDevices.USER_NAME, userName);
        devices.put(AVDevices.CPU, "" + AppUtil.getCpuInfo());
        devices.saveInBackground();
    }
}
