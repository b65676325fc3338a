/*
 * Wraps one private SharedPreferences file, opened by name through the app context, with typed
 * setters and getters. Setters use apply, so an immediate read sees the new value in memory while
 * the disk write may still be pending.
 */
package com.welvidor.app.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvidor.app.base.Base;

/**
 * 本地存储：每个名字一个 SharedPreferences 文件
 */
public class StorageManager {

    private final SharedPreferences preferences;

    /**
     * @param name 存储文件的名字
     */
    public StorageManager(String name) {
        preferences = Base.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setData(String key, String value) {
        // Each setter makes its own edit, so several values are not written as one batch.
        preferences.edit().putString(key, value).apply();
    }

    public void setData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setData(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getStringData(String key, String defValue) {
        // Reading a key stored as another type throws ClassCastException, for example calling
        // getIntegerData on a key saved as a String.
        return preferences.getString(key, defValue);
    }

    /**
     * 没有存过时为 ""
     */
    public String getStringData(String key) {
        return getStringData(key, "");
    }

    public boolean getBooleanData(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 没有存过时为 false
     */
    public boolean getBooleanData(String key) {
        return getBooleanData(key, false);
    }

    public int getIntegerData(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * 没有存过时为 0
     */
    public Integer getIntegerData(String key) {
        // The int is boxed, so this getter never returns null.
        return getIntegerData(key, 0);
    }

    /**
     * 没有存过时为 0
     */
    public long getLongData(String key) {
        return preferences.getLong(key, 0L);
    }
}
