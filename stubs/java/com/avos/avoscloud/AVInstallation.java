// Stand-in for the LeanCloud SDK's AVInstallation: this device's row in _Installation, with an id
// kept on the device; saved on the stand-in server when a saved object first points to it.
package com.avos.avoscloud;

import android.content.SharedPreferences;

import java.util.UUID;

public class AVInstallation extends AVObject {
    static AVInstallation current;

    public AVInstallation() {
        super();
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
            SharedPreferences p = AVOSCloud.prefs();
            String id = p == null ? null : p.getString("installationId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                if (p != null) p.edit().putString("installationId", id).apply();
            }
            current.objectId = p == null ? null : p.getString("installationObjectId", null);
            current.put("installationId", id);
            current.put("deviceType", "android");
        }
        return current;
    }

    @Override
    void saved() {
        SharedPreferences p = AVOSCloud.prefs();
        if (this == current && p != null) p.edit().putString("installationObjectId", objectId).apply();
    }
}
