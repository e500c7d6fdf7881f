/*
 * Stand-in for the device id SDK (utdid): a per-install device id, made once (random, Base64 of
 * 18 bytes like the SDK's 24-character ids) and kept in the app's preferences.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTUtdid {
    private static UTUtdid instance;

    private final SharedPreferences preferences;

    private UTUtdid(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("utdid", Context.MODE_PRIVATE);
    }

    public static synchronized UTUtdid instance(Context context) {
        if (instance == null) {
            instance = new UTUtdid(context);
        }
        return instance;
    }

    public synchronized String getValue() {
        String value = preferences.getString("utdid", null);
        if (value == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            value = Base64.encodeToString(bytes, Base64.NO_WRAP);
            preferences.edit().putString("utdid", value).apply();
        }
        return value;
    }
}
