package com.ixleria.donutlive.medal_upgrade.photography_tools;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;

/**
 * File helpers of the photo screens: the system camera folder, the pictures in a folder, closing
 * streams and deleting folders.
 */
public class FileUtils {
    private static FileUtils instance;

    public static FileUtils getInst() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * DCIM/Camera on the external storage, without a trailing "/".
     */
    public String getSystemPhotoPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    }

    /**
     * The jpg and png files directly in dir, newest first.
     */
    public ArrayList<PhotoItem> findPicsInDir(String dir) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    photos.add(new PhotoItem(file.getAbsolutePath(), file.lastModified()));
                }
            }
        }
        java.util.Collections.sort(photos, (a, b) -> Long.compare(b.getDate(), a.getDate()));
        return photos;
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes dir with everything in it.
     */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        return dir.delete();
    }
}
