package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The configurations the EMM pushes for managed apps (table APP_CONFIG of the MDM provider: app
 * id, package and the config JSON), and the EMM's own flags and numbers about the device's work
 * profile (preferences "<package>_appConfig"; the added user's serial number is kept in
 * "<package>_systemUser").
 */
public final class AppConfigUtil {
    private static final String TAG = "AppConfigUtil";

    private AppConfigUtil() {
    }

    /** Stores the config of an app (replacing the one it had). */
    public static void saveAppConfig(Context context, String appId, String pkgName, String config) {
        ContentValues values = new ContentValues();
        values.put("APP_ID", appId);
        values.put("PKG_NAME", pkgName);
        values.put("CONFIG", config);
        try {
            int updated = context.getContentResolver().update(ProviderUris.APP_CONFIG_URI, values, "PKG_NAME=?",
                    new String[]{pkgName});
            if (updated <= 0) {
                context.getContentResolver().insert(ProviderUris.APP_CONFIG_URI, values);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "saveAppConfig " + pkgName + ": " + e);
        }
    }

    /** The stored config JSON of an app, "" when there is none. */
    public static String getAppConfigJson(Context context, String pkgName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.APP_CONFIG_URI, new String[]{"CONFIG"},
                    "PKG_NAME=?", new String[]{pkgName}, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String config = cursor.getString(0);
                return config == null ? "" : config;
            }
        } catch (Exception e) {
            Logger8.error(TAG, "getAppConfigJson " + pkgName + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /** The stored config of an app, or null when it has none. */
    public static AppConfigModel getAppConfig(Context context, String pkgName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.APP_CONFIG_URI,
                    new String[]{"APP_ID", "PKG_NAME", "CONFIG"}, "PKG_NAME=?", new String[]{pkgName}, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return parseAppConfig(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
        } catch (Exception e) {
            Logger8.error(TAG, "getAppConfig " + pkgName + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static List<AppConfigModel> getAllAppConfigs(Context context) {
        List<AppConfigModel> configs = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.APP_CONFIG_URI,
                    new String[]{"APP_ID", "PKG_NAME", "CONFIG"}, null, null, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                AppConfigModel model = parseAppConfig(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                if (model != null) {
                    configs.add(model);
                }
            }
        } catch (Exception e) {
            Logger8.error(TAG, "getAllAppConfigs: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return configs;
    }

    /**
     * Reads a pushed app config: enableConfig, enableSso, ssoUrl, enableDataEncrypt, udid, email,
     * userName and extParams (a list of {key, value}). Null when the JSON cannot be read.
     */
    public static AppConfigModel parseAppConfig(String appId, String pkgName, String config) {
        AppConfigModel model = new AppConfigModel();
        model.setAppId(appId);
        model.setPkgName(pkgName);
        if (TextUtils.isEmpty(config)) {
            return model;
        }
        try {
            JSONObject json = new JSONObject(config);
            model.setEnableConfig(flag(json, "enableConfig"));
            model.setEnableSso(flag(json, "enableSso"));
            model.setSsoUrl(json.optString("ssoUrl", null));
            model.setEnableDataEncrypt(flag(json, "enableDataEncrypt"));
            model.setUdid(json.optString("udid", null));
            model.setEmail(json.optString("email", null));
            model.setUserName(json.optString("userName", null));
            JSONArray ext = json.optJSONArray("extParams");
            if (ext != null) {
                model.setExtParams(ext.toString());
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < ext.length(); i++) {
                    JSONObject item = ext.optJSONObject(i);
                    if (item != null && item.has("key")) {
                        map.put(item.optString("key"), item.optString("value"));
                    }
                }
                model.setExtParamMap(map);
            }
            return model;
        } catch (Exception e) {
            Logger8.error(TAG, "parseAppConfig " + pkgName + ": " + e);
            return null;
        }
    }

    /** A flag given as true/false or 1/0. */
    private static boolean flag(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && "1".equals(String.valueOf(value));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_appConfig", Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** false when the flag was never saved. */
    public static boolean getBoolean2(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveLongNum(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /** -1 when the number was never saved. */
    public static int getLongNum(Context context, String key) {
        return (int) prefs(context).getLong(key, -1L);
    }

    /** Serial number of the user the EMM added for work (0: none). */
    public static long getAddUserNum(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_systemUser", 0).getLong("userNumber", 0L);
    }

    /** Hands a managed app its stored config (a broadcast to that package, extra "config"). */
    public static void syncPermissions(Context context, String pkgName) {
        Intent intent = new Intent("com.obvivex.emm.action.APP_CONFIG");
        intent.setPackage(pkgName);
        intent.putExtra("config", getAppConfigJson(context, pkgName));
        context.sendBroadcast(intent);
    }

    /** Hands the safe launcher its new config (icons and desktop settings). */
    public static void applySafeLauncherIcon(Context context) {
        syncPermissions(context, "com.nq.safelauncher");
    }
}
