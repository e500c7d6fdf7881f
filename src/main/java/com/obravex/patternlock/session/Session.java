package com.obravex.patternlock.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.FingerprintUtils;

/**
 * The stored pattern-lock state of this install: the pattern, the count of failed checks since the
 * last success and whether fingerprint unlocking is switched on.
 */
public class Session {
    private static final String PREFS = "pattern_lock_session";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ERROR_COUNT = "error_count";
    private static final String KEY_FINGERPRINT = "fingerprint_enabled";

    private final Context context;
    private final SharedPreferences prefs;

    public Session(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(prefs.getString(KEY_PASSWORD, null));
    }

    /**
     * A new pattern starts with no failed checks.
     */
    public void savePassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).putInt(KEY_ERROR_COUNT, 0).apply();
    }

    /**
     * A match clears the failed-check count.
     */
    public boolean checkPassword(String password) {
        String stored = prefs.getString(KEY_PASSWORD, null);
        boolean match = !TextUtils.isEmpty(stored) && stored.equals(password);
        if (match) {
            prefs.edit().putInt(KEY_ERROR_COUNT, 0).apply();
        }
        return match;
    }

    /**
     * @return the count of failed checks including this one
     */
    public int increaseErrorCount() {
        int count = prefs.getInt(KEY_ERROR_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_ERROR_COUNT, count).apply();
        return count;
    }

    public void setFingerprintEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_FINGERPRINT, enabled).apply();
    }

    public boolean isFingerprintEnabled() {
        return prefs.getBoolean(KEY_FINGERPRINT, false);
    }

    /**
     * Switched on and the device can check a fingerprint.
     */
    public boolean isFingerprintUsable() {
        return isFingerprintEnabled() && FingerprintUtils.isFingerprintAvailable(context);
    }

    /**
     * Forgets the pattern, the failed-check count and the fingerprint switch.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
