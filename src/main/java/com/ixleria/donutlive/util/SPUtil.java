/*
 * Reads and writes single values in one private preferences file. Both reading and writing pick
 * the typed accessor from the runtime type of the default or the value, and callers cast the
 * Object that get returns.
 */
package com.ixleria.donutlive.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类: all keys live in one file. get returns an Object of the default's type.
 */
public class SPUtil {

    private static final String FILE_NAME = "donutlive_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads key with the type of defaultObject (String, Integer, Boolean, Long or Float).
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The default's type must match the stored type: get(ctx, "k", 0) calls getInt, and
        // SharedPreferences throws ClassCastException if "k" holds a String.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Every other default, null included, reads a String, so values saved through toString
        // need a String default to be read back.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * Saves in the background (apply).
     */
    public static void putAndApply(Context context, String key, Object object) {
        // apply updates the in-memory copy at once and writes the file later, so a following get
        // already sees the value.
        edit(context, key, object).apply();
    }

    private static SharedPreferences.Editor edit(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Other types are stored via toString; putString with null removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        return editor;
    }

    /**
     * Removes every key (logout).
     */
    public static void clear(Context context) {
        // Only this file is cleared; other preference files are left as they are.
        sp(context).edit().clear().apply();
    }
}
