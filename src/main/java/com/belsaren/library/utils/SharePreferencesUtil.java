/*
 * Stores and reads single values in the private preference file "share_data". The typed
 * SharedPreferences call is chosen from the runtime type of the value on write and of the default
 * on read, so a key should be read with a default of the type it was written with.
 */
package com.belsaren.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's one preference file. The type of the default value picks the type.
 */
public class SharePreferencesUtil {

    private static final String FILE_NAME = "share_data";

    public static void putPreferences(String key, Object value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // A null value deletes the key, so a later read returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types without their own branch, such as Double, are stored as their toString() text.
            editor.putString(key, value.toString());
        }
        // apply() writes to disk in the background, while the in-memory preferences see the change
        // at once.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPreferences(String key, T defaultValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // An absent key returns the given default object itself, including null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else {
            // Any default that is not Integer, Boolean, Float or Long, including null, lands here
            // and the value is read as a String.
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
