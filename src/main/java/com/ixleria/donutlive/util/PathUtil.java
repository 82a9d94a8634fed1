package com.ixleria.donutlive.util;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.donutlive.App;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * 文件路径工具类. Every folder lies under the app's external files dir (internal files dir when
 * there is no shared storage), is made on first use and is returned with a trailing "/".
 */
public class PathUtil {

    private static String dir(String name) {
        File root = App.getInstance().getExternalFilesDir(null);
        if (root == null) {
            root = App.getInstance().getFilesDir();
        }
        File dir = name == null ? root : new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getAppPath() {
        return dir(null);
    }

    /**
     * Game resources: res/kind&lt;type&gt;/..., userhead.png, qrimage0.png.
     */
    public static String getGameResPath() {
        return dir("gameRes");
    }

    /**
     * Search path of the evaluation games (kind 7), unpacked under getGameResPath()/res/kind7/.
     */
    public static String getEvaluationGameResPath() {
        return dir("gameRes/res/kind7");
    }

    public static String getDownLoadPath() {
        return dir("download");
    }

    public static String getDonutLoading() {
        return dir("donutLoading");
    }

    public static String getMusicPath() {
        return dir("music");
    }

    public static String getAudioPath() {
        return dir("audio");
    }

    public static String getTempPath() {
        return dir("temp");
    }

    /**
     * Picture-book archives (reading_img_&lt;n&gt;.donut).
     */
    public static String getStoryResPath() {
        return dir("storyRes");
    }

    /**
     * Picture-book recordings and share images.
     */
    public static String getStoryTempPath() {
        return dir("storyTemp");
    }

    public static String getLevelReadAudioPath() {
        return dir("levelReadAudio");
    }

    /**
     * Picture-book recordings of RecordManager50 (&lt;book&gt;/&lt;page&gt;.mp3).
     */
    public static String getRecordManager50() {
        return dir("RecordManager50");
    }

    public static String getPhotoPath() {
        return dir("photo");
    }

    public static String getShareImage() {
        return dir("shareImage");
    }

    /**
     * Photos taken with the app's camera.
     */
    public static String getDonutCamera() {
        return dir("DonutCamera");
    }

    /**
     * Extracts entry filePath of the zip zipPath into getTempPath() and returns the file's path;
     * "" when the archive has no such entry.
     */
    public static String getZipFilePath_(String zipPath, String filePath) throws ZipException {
        ZipFile zipFile = new ZipFile(zipPath);
        if (zipFile.getFileHeader(filePath) == null) {
            return "";
        }
        String dest = getTempPath();
        zipFile.extractFile(filePath, dest);
        return dest + filePath;
    }

    /**
     * A path of the form ".../a.zip/entry" (or ".donut/") is extracted into destPath and the
     * extracted file's path returned; any other path is returned as it is.
     */
    public static String getZipFilePath(String filename, String destPath) throws ZipException {
        for (String ext : new String[]{".zip/", ".donut/"}) {
            int i = filename.indexOf(ext);
            if (i > 0) {
                String entry = filename.substring(i + ext.length());
                new ZipFile(filename.substring(0, i + ext.length() - 1)).extractFile(entry, destPath);
                return new File(destPath, entry).getAbsolutePath();
            }
        }
        return filename;
    }

    /**
     * Deletes everything inside file (the folder itself stays), or file itself if it is no folder.
     */
    public static void deleteAllFiles(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            file.delete();
            return;
        }
        for (File f : files) {
            deleteAllFiles(f);
            f.delete();
        }
    }

    /**
     * 清除缓存: downloads and unpacked game resources; unless onlyRes, also the temp folders and the
     * app's cache dir.
     */
    public static void clearCache(Context context, boolean showToast, boolean onlyRes) {
        deleteAllFiles(new File(getGameResPath() + "res/"));
        deleteAllFiles(new File(getDownLoadPath()));
        if (!onlyRes) {
            deleteAllFiles(new File(getTempPath()));
            deleteAllFiles(new File(getStoryTempPath()));
            deleteAllFiles(context.getCacheDir());
        }
        if (showToast) {
            Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();
        }
    }
}
