// Stand-in for the mPaaS push SDK's per-app record (com.alipay.pushsdk.push.PushAppInfo, not served by any
// registry): keeps the device token the push channel gave the app, in the app's preferences.
package com.alipay.pushsdk.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAppInfo {
    private final SharedPreferences prefs;

    public PushAppInfo(Context context) {
        prefs = context.getSharedPreferences("push_app_info", Context.MODE_PRIVATE);
    }

    public void setAppToken(String token) {
        prefs.edit().putString("app_token", token).apply();
    }

    public String getAppToken() {
        return prefs.getString("app_token", null);
    }
}
