/*
 * Reads and writes app settings in one private SharedPreferences file named nbcloudpark. Every
 * write uses apply, which commits to disk asynchronously; reads see the new value at once.
 * getInstance builds a new wrapper on each call, but all wrappers share the same preferences.
 */
package com.zenvetia.nbcloudpark.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置, 保存在一个SharedPreferences中
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // The application context keeps a wrapper from holding an Activity.
        preferences = context.getApplicationContext().getSharedPreferences("nbcloudpark", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    /**
     * 按值的类型保存: Boolean, Integer, 其余保存为字符串
     */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else {
            // Long, Float and other types are stored as their toString text and must be read back
            // with getString; a null value goes through putString as null.
            putString(key, value == null ? null : value.toString());
        }
    }

    public void putString(String key, String value) {
        // Each put opens its own editor, so several puts are separate writes, not one batch.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
