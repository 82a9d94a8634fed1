// Stand-in for anthonycr Grant's PermissionsResultAction: told whether the permissions asked for were granted.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
