package com.obvivex.emmsdk.webapp;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.model.WebApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger8;
import unnamed.ProviderUris;

/**
 * The web clips of the desktop: parses a pushed list and keeps it in the WebApp table, by flow number.
 */
public class WebAppHelper {
    private static final String TAG = "WebAppHelper";
    private final Context context;

    public WebAppHelper(Context context) {
        this.context = context;
    }

    /** The apps of a pushed JSON array; empty for no or malformed content. */
    public static List<WebApp> parseApps(String json) {
        List<WebApp> apps = new ArrayList<WebApp>();
        if (TextUtils.isEmpty(json)) {
            return apps;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                WebApp app = new WebApp();
                app.appId = item.optString("appId");
                app.appName = item.optString("appName");
                app.appUrl = item.optString("appUrl");
                app.appIcon = item.optString("appIcon");
                app.enableSso = item.optInt("enableSso");
                app.loginType = item.optString("loginType");
                app.status = item.optInt("status");
                apps.add(app);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "parse web apps exception:" + e);
        }
        return apps;
    }

    public void saveApps(List<WebApp> apps, String flownum) {
        for (WebApp app : apps) {
            ContentValues values = new ContentValues();
            values.put("appId", app.appId);
            values.put("appName", app.appName);
            values.put("appUrl", app.appUrl);
            values.put("appIcon", app.appIcon);
            values.put("enableSso", app.enableSso);
            values.put("loginType", app.loginType);
            values.put("status", app.status);
            values.put("flownum", flownum);
            context.getContentResolver().insert(ProviderUris.CONTENT_URI_PROXY_CONFIG, values);
        }
    }

    public void deleteAppsByFlownum(String flownum) {
        context.getContentResolver().delete(ProviderUris.CONTENT_URI_PROXY_CONFIG, "flownum=?", new String[]{flownum});
    }
}
