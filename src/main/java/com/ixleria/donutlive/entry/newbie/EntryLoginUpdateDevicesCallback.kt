/*
 * Records the current device against a user in the AVDevices table, using the device rows a
 * LeanCloud query returns. A row whose deviceId matches DeviceUtil.getUUID is refreshed; if there
 * is none, a new row is created. Both paths write the same fields, among them login time, app
 * version and build, screen size, brand and model, network type, OS version, user name, phone
 * number and CPU info. Each row is then saved with saveInBackground. A query error or an empty
 * UUID stops the method after a log line, and nothing is written.
 */
package com.ixleria.donutlive.entry.newbie

import android.os.Build
import com.avos.avoscloud.AVException
import com.avos.avoscloud.FindCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixleria.donutlive.App
import com.ixleria.donutlive.db.avobject.AVDevices
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.business.AppNetUtil
import com.ixleria.donutlive.util.system.AppUtil
import org.xutils.common.util.LogUtil
import java.util.Date

/**
 * user supplies the userName and userPhoneNumber written into every row this callback saves.
 */
class EntryLoginUpdateDevicesCallback(val user: User) : FindCallback<AVDevices>() {
    override fun done(devices: MutableList<AVDevices>?, e: AVException?) {
        if (e != null) {
            LogUtil.e("saveLoginInfo 111")
            return
        }
        val uuid = DeviceUtil.getUUID(App.getInstance())
        if (uuid == null || uuid.length == 0) {
            LogUtil.e("saveLoginInfo 333")
            return
        }
        // A null or empty result means the user has no device rows yet, so a new one is created
        // without searching.
        if (devices == null || devices.size == 0) {
            // 创建设备
            val device = AVDevices()
            device.put("loginTime", Date())
            device.put("appVersion", "" + AppUtils.getAppVersionName())
            device.put("appBuild", "" + AppUtils.getAppVersionCode())
            device.put("deviceId", uuid)
            device.put("userPhoneNumber", user.mobilePhoneNumber)
            // Width and height are joined with "*", so a 1080 by 1920 screen is stored as
            // "1080*1920".
            device.put("resolution", "${ScreenUtils.getScreenWidth()}*${ScreenUtils.getScreenHeight()}")
            device.put("device", "${Build.BRAND} ${Build.MODEL}")
            device.put("network", AppNetUtil.getNetworkTypeStr())
            // With release "9" and SDK 28 this gives "android 9(28)-INCREMENTAL:" followed by the
            // build's incremental string.
            device.put("systemVersion", "android ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})-INCREMENTAL:${Build.VERSION.INCREMENTAL}")
            device.put("userName", user.username)
            device.put("cpu", "" + AppUtil.getCpuInfo())
            // No callback is passed, so this method never learns whether the save succeeded.
            device.saveInBackground()
        } else {
            var haveDevice = false
            for (obj in devices) {
                // Only the first row whose deviceId equals the UUID is refreshed; the break leaves
                // any later rows with the same id unchanged.
                if (obj.getString("deviceId") != null && obj.getString("deviceId") == DeviceUtil.getUUID(App.getInstance())) {
                    obj.put("loginTime", Date())
                    obj.put("appVersion", "" + AppUtils.getAppVersionName())
                    obj.put("appBuild", "" + AppUtils.getAppVersionCode())
                    obj.put("deviceId", uuid)
                    obj.put("userPhoneNumber", user.mobilePhoneNumber)
                    obj.put("resolution", "${ScreenUtils.getScreenWidth()}*${ScreenUtils.getScreenHeight()}")
                    obj.put("device", "${Build.BRAND} ${Build.MODEL}")
                    obj.put("network", AppNetUtil.getNetworkTypeStr())
                    obj.put("systemVersion", "android ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})-INCREMENTAL:${Build.VERSION.INCREMENTAL}")
                    obj.put("userName", user.username)
                    obj.put("cpu", "" + AppUtil.getCpuInfo())
                    obj.saveInBackground()
                    haveDevice = true
                    break
                }
            }
            // Rows that exist but all belong to other devices still lead to a new row, so each
            // device the user logs in from gains its own entry.
            if (!haveDevice) {
                // 创建设备
                val device = AVDevices()
                device.put("loginTime", Date())
                device.put("appVersion", "" + AppUtils.getAppVersionName())
                device.put("appBuild", "" + AppUtils.getAppVersionCode())
                device.put("deviceId", uuid)
                device.put("userPhoneNumber", user.mobilePhoneNumber)
                device.put("resolution", "${ScreenUtils.getScreenWidth()}*${ScreenUtils.getScreenHeight()}")
                device.put("device", "${Build.BRAND} ${Build.MODEL}")
                device.put("network", AppNetUtil.getNetworkTypeStr())
                device.put("systemVersion", "android ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})-INCREMENTAL:${Build.VERSION.INCREMENTAL}")
                device.put("userName", user.username)
                device.put("cpu", "" + AppUtil.getCpuInfo())
                device.saveInBackground()
            }
        }
    }
}
