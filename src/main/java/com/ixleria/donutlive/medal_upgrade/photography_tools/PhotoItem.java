package com.ixleria.donutlive.medal_upgrade.photography_tools;

/**
 * One photo on the device: its file path and when it was taken (ms).
 */
public class PhotoItem {
    private String imageUri;
    private long date;

    public PhotoItem(String imageUri, long date) {
        this.imageUri = imageUri;
        this.date = date;
    }

    public String getImageUri() {
        return imageUri;
    }

    public long getDate() {
        return date;
    }
}
