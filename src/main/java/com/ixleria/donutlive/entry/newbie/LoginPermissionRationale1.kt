/*
 * Answers each permission rationale prompt by asking PermissionUtils to request the permission
 * again.
 */
package com.ixleria.donutlive.entry.newbie

import com.blankj.utilcode.util.PermissionUtils

internal object LoginPermissionRationale1 : PermissionUtils.OnRationaleListener {

    override fun rationale(shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
        // 继续请求权限
        shouldRequest.again(true)
    }
}
