/*
 * Answers camera questions through the static android.hardware.Camera API: how many cameras the
 * device reports, and whether one facing front or back exists, found by scanning each camera's
 * info.
 */
package com.ixleria.donutlive.medal_upgrade.photography_tools;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Tells which cameras the device has.
 */
public class CameraHelper {
    private Activity activity;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Reuses one CameraInfo for every index, returns on the first match, and returns false when
     * the device reports zero cameras.
     */
    private boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
