// Stand-in for anthonycr Grant's PermissionsManager: checks permissions and asks for missing ones through the PermissionUtils stand-in's own activity.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    /**
     * The activity argument is ignored; PermissionUtils asks through its own activity, whereas
     * Grant requests through the given activity.
     */
    public void requestPermissionsIfNecessaryForResult(Activity activity, final String[] permissions, final PermissionsResultAction action) {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                action.onGranted();
            }

            @Override
            public void onDenied() {
                for (String p : permissions) {
                    if (!PermissionUtils.isGranted(p)) {
                        action.onDenied(p);
                        return;
                    }
                }
            }
        }).request();
    }
}
