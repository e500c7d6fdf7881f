/*
 * Wraps the app's default SharedPreferences, which hold the channels' token and timestamps. A null
 * or empty key makes a setter do nothing and a getter return its default.
 */
package com.alibaba.laiwang.alive;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PushPreferences {

    private SharedPreferences sharedPrefs = null;

    public PushPreferences(Context ctx) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public void setString(String key, String value) {
        if (!TextUtils.isEmpty(key) && sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Returns def for an empty key or missing preferences rather than throwing.
     */
    public String getString(String key, String def) {
        if (!TextUtils.isEmpty(key) && sharedPrefs != null) {
            return sharedPrefs.getString(key, def);
        }
        return def;
    }

    public void setLong(String key, long value) {
        if (!TextUtils.isEmpty(key) && sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public long getLong(String key, long def) {
        if (!TextUtils.isEmpty(key) && sharedPrefs != null) {
            return sharedPrefs.getLong(key, def);
        }
        return def;
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key) && sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
