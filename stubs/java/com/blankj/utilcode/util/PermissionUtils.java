// Stand-in for blankj utilcode's PermissionUtils: checks permissions (groups expand to their members) and asks for the missing ones from a small transparent activity.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    private static PermissionUtils pending;
    private final List<String> permissions;
    private OnRationaleListener rationale;
    private SimpleCallback callback;

    private PermissionUtils(String... names) {
        permissions = expand(names);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationale = listener;
        return this;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        if (missing(permissions).isEmpty()) {
            if (callback != null) callback.onGranted();
            return;
        }
        pending = this;
        Context app = Utils.getApp();
        app.startActivity(new Intent(app, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isGranted(String... permissions) {
        return missing(expand(permissions)).isEmpty();
    }

    public static void launchAppDetailsSettings() {
        AppUtils.launchAppDetailsSettings();
    }

    private static List<String> expand(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            // The phone group stands for READ_PHONE_STATE alone in this stub, while utilcode's
            // phone group also brings in other phone permissions such as CALL_PHONE.
            if (name.endsWith("-group.PHONE")) list.add(Manifest.permission.READ_PHONE_STATE);
            else if (name.endsWith("-group.MICROPHONE")) list.add(Manifest.permission.RECORD_AUDIO);
            else if (name.endsWith("-group.CAMERA")) list.add(Manifest.permission.CAMERA);
            else if (name.endsWith("-group.STORAGE")) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else list.add(name);
        }
        return list;
    }

    // Android 13+ no longer grants the storage permissions to apps that target it; they gate nothing there.
    private static List<String> missing(List<String> permissions) {
        Context app = Utils.getApp();
        List<String> list = new ArrayList<>();
        // Every expanded permission is checked and asked for whether or not the manifest declares
        // it, unlike utilcode, which leaves out the ones the manifest lacks.
        for (String p : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) continue;
            if (app.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    public static class PermissionActivity extends Activity {
        private String[] asked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending == null) {
                finish();
                return;
            }
            if (savedInstanceState != null) return;
            asked = missing(pending.permissions).toArray(new String[0]);
            if (asked.length == 0) {
                done();
                return;
            }
            boolean explain = false;
            for (String p : asked) explain |= shouldShowRequestPermissionRationale(p);
            if (explain && pending.rationale != null) {
                pending.rationale.rationale(new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        if (again) requestPermissions(asked, 1);
                        else done();
                    }
                });
            } else {
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            done();
        }

        private void done() {
            PermissionUtils request = pending;
            pending = null;
            finish();
            if (request == null || request.callback == null) return;
            if (missing(request.permissions).isEmpty()) request.callback.onGranted();
            else request.callback.onDenied();
        }
    }
}
