// Stand-in for blankj utilcode's PermissionConstants: the permission group names.
package com.blankj.utilcode.constant;

public final class PermissionConstants {
    public static final String PHONE = "android.permission-group.PHONE";
    public static final String MICROPHONE = "android.permission-group.MICROPHONE";
}
