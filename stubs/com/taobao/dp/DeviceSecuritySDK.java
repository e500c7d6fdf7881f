// Stand-in for the device security SDK's DeviceSecuritySDK: the security token is a random id made
// once per install and kept in the app's preferences.
package com.taobao.dp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceSecuritySDK {

    private static DeviceSecuritySDK instance;
    private final Context context;

    private DeviceSecuritySDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSecuritySDK(context);
        }
        return instance;
    }

    public synchronized String getSecurityToken() {
        SharedPreferences prefs = context.getSharedPreferences("device_security", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
