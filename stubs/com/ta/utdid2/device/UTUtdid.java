// Stand-in for the device-id SDK's UTUtdid (com.ta.utdid2.device): a random id made on first use and kept
// in the app's private preferences, so it stays the same for this install.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public final class UTUtdid {
    private static UTUtdid sInstance;
    private final Context context;
    private String value;

    private UTUtdid(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UTUtdid instance(Context context) {
        if (sInstance == null) {
            sInstance = new UTUtdid(context);
        }
        return sInstance;
    }

    public synchronized String getValue() {
        if (value == null) {
            SharedPreferences sp = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
            value = sp.getString("utdid", null);
            if (value == null) {
                byte[] b = new byte[18];
                new SecureRandom().nextBytes(b);
                value = Base64.encodeToString(b, Base64.NO_WRAP | Base64.URL_SAFE);
                sp.edit().putString("utdid", value).commit();
            }
        }
        return value;
    }
}
