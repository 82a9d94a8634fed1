// Stand-in for the SingSound SDK's ZipMD5Entity: the saved MD5 record of an unzipped resource archive.
package com.constraint;

import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Kept as one preference string {"zipMD5":..,"files":{name:md5}}. */
public class ZipMD5Entity {
    private static final String KEY = "ssound_sdk";

    public boolean isSaveSuccess;
    public String zipMD5;

    public ZipMD5Entity(String saved) {
        JSONObject json = parse(saved);
        isSaveSuccess = json.has("files");
        zipMD5 = json.optString("zipMD5", null);
    }

    private static JSONObject parse(String saved) {
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** All files under parent, depth first. */
    public static List<String> addResourcePathList(File parent, OffLineSourceEnum source) {
        List<String> list = new ArrayList<>();
        File[] files = parent.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    list.addAll(addResourcePathList(file, source));
                } else {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /** Adds one file to files and saves the record with the archive's MD5. */
    public void saveMD5(JSONObject files, SharedPreferences preferences, String fileName, String md5, String zipMD5) {
        try {
            files.put(fileName, md5);
            String record = new JSONObject().put("zipMD5", zipMD5).put("files", files).toString();
            preferences.edit().putString(KEY, record).apply();
            this.zipMD5 = zipMD5;
            isSaveSuccess = true;
        } catch (JSONException e) {
            isSaveSuccess = false;
        }
    }

    public int getJSONLength(String saved) {
        JSONObject files = parse(saved).optJSONObject("files");
        return files == null ? 0 : files.length();
    }

    /** The saved MD5 of the file, "" when none. */
    public String loadMD5(String saved, String fileName) {
        JSONObject files = parse(saved).optJSONObject("files");
        return files == null ? "" : files.optString(fileName);
    }
}
