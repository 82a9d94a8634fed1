/*
 * Compares the server's Android update record with the installed version code and offers an update
 * only when the server version is higher. If the installed code is listed in forceUpdateVersion, a
 * non-cancellable NewVersionForceDialog is shown; otherwise a NewVersionDialog appears, whose
 * cancel button does nothing. Both dialogs show updateInfo with every "AAA" turned into a line
 * break, plus the download size in MB. Their confirm button passes downloadUrl to the fragment's
 * downloadAPK.
 */
package com.ixleria.donutlive.home

import com.avos.avoscloud.AVException
import com.avos.avoscloud.GetCallback
import com.ixleria.donutlive.App
import com.ixleria.donutlive.db.avobject.AVAndroidUpdateInfo
import com.ixleria.donutlive.dialog.NewVersionDialog
import com.ixleria.donutlive.dialog.NewVersionForceDialog
import com.ixleria.donutlive.util.AppUtil

/**
 * Get version info.
 */
class VersionCheckCallback(val fragment: HomeFragment23) : GetCallback<AVAndroidUpdateInfo>() {
    override fun done(avAndroidUpdateInfo: AVAndroidUpdateInfo?, e: AVException?) {
        if (e == null) {
            if (avAndroidUpdateInfo != null) {
                // Example: server version 13 with installed version 12 goes on; an equal or lower
                // version, an error or a null record shows nothing.
                if (avAndroidUpdateInfo.getInt("version") > AppUtil.getVersionCode(App.ctx)) {
                    val forceUpdateVersion = avAndroidUpdateInfo.getString("forceUpdateVersion")
                    // The match is by whole comma-separated entry: with version code 12, a value such as "11,12"
                    // forces the update.
                    if (forceUpdateVersion!= null
                            && forceUpdateVersion.isNotEmpty()
                            && forceUpdateVersion.split(",").map { it.trim() }.contains("" + AppUtil.getVersionCode(App.ctx))) {
                        // Prefixing an empty string turns a missing updateInfo into the text
                        // "null" instead of a null reference.
                        val strMsg = "" + avAndroidUpdateInfo.getString("updateInfo")
                        val newVersionForceDialog = NewVersionForceDialog(fragment.activity, object : NewVersionForceDialog.OnButtonClicked {
                            override fun onConfirmClicked() {
                                // downloadUrl is read at click time from the record captured by
                                // this listener.
                                val url = avAndroidUpdateInfo.getString("downloadUrl")
                                fragment.downloadAPK(url)

                            }
                        }, strMsg.replace("AAA", "\n"), "更新包大小：" + avAndroidUpdateInfo.getString("downloadSize") + "MB")
                        // With both set to false, neither a tap outside the dialog nor the back
                        // key dismisses the forced dialog.
                        newVersionForceDialog.setCanceledOnTouchOutside(false)
                        newVersionForceDialog.setCancelable(false)
                        newVersionForceDialog.show()

                    }  else {
                        // Same message building as the forced branch; only the dialog type and its
                        // extra cancel button differ.
                        val strMsg = "" + avAndroidUpdateInfo.getString("updateInfo")
                        val newVersionDialog = NewVersionDialog(fragment.activity, object : NewVersionDialog.OnButtonClicked {
                            override fun onConfirmClicked() {
                                val url = avAndroidUpdateInfo.getString("downloadUrl")
                                fragment.downloadAPK(url)
                            }

                            override fun onCancelClicked() {

                            }
                        }, strMsg.replace("AAA", "\n"), "更新包大小：" + avAndroidUpdateInfo.getString("downloadSize") + "MB")
                        newVersionDialog.show()
                    }
                }
            }
        }
    }
}
