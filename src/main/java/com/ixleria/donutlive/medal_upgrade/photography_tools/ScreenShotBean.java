/*
 * A lazily created process-wide holder: one place stores the consent's result code, data intent
 * and MediaProjectionManager through the setters, and later code reads them back through
 * getInstance.
 */
package com.ixleria.donutlive.medal_upgrade.photography_tools;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;

/**
 * Keeps the screen-capture grant (result code and data of the MediaProjection consent) for the
 * whole process, so the share screens ask for it once.
 */
public class ScreenShotBean {
    /**
     * Not static, so it is reached through getInstance().
     */
    public final int REQUEST_CODE = 0x5c;
    private static ScreenShotBean instance;
    private Intent data;
    private int resultCode;
    private MediaProjectionManager mediaProjectionManager;

    public static ScreenShotBean getInstance() {
        if (instance == null) {
            instance = new ScreenShotBean();
        }
        return instance;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Same field as getResultCode and setResultCode under another name; both pairs read and write
     * one value.
     */
    public int getRESULT_CODE() {
        return resultCode;
    }

    public void setRESULT_CODE(int resultCode) {
        this.resultCode = resultCode;
    }

    public MediaProjectionManager getMediaProjectionManager() {
        return mediaProjectionManager;
    }

    public void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        this.mediaProjectionManager = mediaProjectionManager;
    }
}
