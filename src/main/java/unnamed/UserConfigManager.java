/*
 * Forwards requests described by string-keyed parameter maps to remote register, admin and log
 * services, and caches the user configuration in a private SharedPreferences file named
 * AvUserConfigPref. The route, bulk-delay, user-config and log requests copy selected map keys
 * into a model and call a service obtained from ServiceLocator3. Their callbacks report back
 * through TBConfExternal.OnLWPResponse tagged with the caller's lwpReqType, sending "{}" on
 * failure. A user config reply is stored as per-group string values with version numbers, a
 * ";"-joined list of group names and an expiry in seconds. applyUserConfigs later replays every
 * stored group into TBConfExternal.ApplyUserConfig.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wukong.openav.internal.channel.model.AudioBulkDelayModel;
import com.alibaba.wukong.openav.internal.channel.model.PostLogModel;
import com.alibaba.wukong.openav.internal.channel.model.RouteModel;
import com.alibaba.wukong.openav.internal.channel.model.UserConfModel;
import com.alibaba.wukong.openav.internal.channel.service.VadminIService;
import com.alibaba.wukong.openav.internal.channel.service.VlogService;
import com.alibaba.wukong.openav.internal.channel.service.VregisterService;
import com.alibaba.wukong.openav.internal.engine.AVCore;
import com.taobao.conf.TBConfExternal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: all methods are static, and everything that persists lives in the
 * preferences file, so every caller sees the same cached configuration.
 */
public class UserConfigManager {
    /**
     * Package-private entry used by the user-config callbacks to replay the stored groups after a
     * fetch, whether it succeeded or failed.
     */
    static void reloadUserConfig() {
        applyUserConfigs();
    }

    /**
     * Only the entry keyed "signalmsg" is sent, as its value's toString, through
     * VregisterService.sendSignalMsg. Other keys are ignored. No response goes back through
     * TBConfExternal, and failures are only logged. Since map keys are unique, at most one message
     * is sent per call.
     */
    public static void sendSignal(Map<String, Object> mapParam, int lwpReqType) {
        if (mapParam == null || mapParam.isEmpty()) {
            VoipLogger.error("Invalid parameter when requestSignal");
        } else {
            Set<Entry<String, Object>> reqParams = mapParam.entrySet();
            for (Entry<String, Object> entry : reqParams) {
                if (entry != null && "signalmsg".equals(entry.getKey())) {
                    String msg = entry.getValue().toString();
                    try {
                        // An exception while locating the service or starting the send is printed
                        // and swallowed rather than passed to the caller.
                        ServiceLocator3.getService(VregisterService.class).sendSignalMsg(msg, new AsyncResultCallback<Void>(){
                            @Override
                            public void deliverSuccess(Void result) {}

                            @Override
                            public void deliverFailure(String code, String reason, Throwable cause) {
                                VoipLogger.error("sendSignalMsg error " + code + "," + reason);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Copies the optional domain and jsonMsg values into a RouteModel. A missing key leaves that
     * model field at its default, and the request is still sent.
     */
    public static void requestRoute(Map<String, Object> mapParam, int lwpReqType) {
        if (mapParam == null || mapParam.isEmpty()) {
            VoipLogger.error("Invalid parameter when requestTurnAdmin");
        } else {
            RouteModel route = new RouteModel();
            if (mapParam.get("domain") != null) {
                route.domain = mapParam.get("domain").toString();
            }
            if (mapParam.get("jsonMsg") != null) {
                route.jsonMsg = mapParam.get("jsonMsg").toString();
            }
            try {
                ServiceLocator3.getService(VadminIService.class).getRoute(route, new AsyncResultCallback<String>(){
                    @Override
                    public void deliverSuccess(String result) {
                        // A null or empty successful reply sends no response at all, while a
                        // failure sends "{}". The caller therefore hears back only on failure or
                        // on a non-empty reply.
                        if (!TextUtils.isEmpty(result)) {
                            TBConfExternal.OnLWPResponse(result, lwpReqType);
                        }
                    }

                    @Override
                    public void deliverFailure(String code, String reason, Throwable cause) {
                        TBConfExternal.OnLWPResponse("{}", lwpReqType);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as requestRoute, but with an AudioBulkDelayModel carrying domain and
     * deviceId.
     */
    public static void requestAudioBulkDelay(Map<String, Object> mapParam, int lwpReqType) {
        if (mapParam == null || mapParam.isEmpty()) {
            VoipLogger.error("Invalid parameter when requestAudioBulkDelay");
        } else {
            AudioBulkDelayModel route = new AudioBulkDelayModel();
            if (mapParam.get("domain") != null) {
                route.domain = mapParam.get("domain").toString();
            }
            if (mapParam.get("deviceId") != null) {
                route.deviceId = mapParam.get("deviceId").toString();
            }
            // A missing or empty deviceId falls back to the device model string. For example, a
            // map holding only domain sends Build.MODEL as the device id.
            if (TextUtils.isEmpty(route.deviceId)) {
                route.deviceId = Build.MODEL;
            }
            try {
                ServiceLocator3.getService(VadminIService.class).getAudioBulkDeley(route, new AsyncResultCallback<String>(){
                    @Override
                    public void deliverSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            TBConfExternal.OnLWPResponse(result, lwpReqType);
                        }
                    }

                    @Override
                    public void deliverFailure(String code, String reason, Throwable cause) {
                        TBConfExternal.OnLWPResponse("{}", lwpReqType);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Contacts the admin service only when the cached config has expired. Otherwise it reapplies
     * the stored groups without a network call and without calling OnLWPResponse.
     */
    public static void requestUserConfig(Map<String, Object> mapParam, int lwpReqType) {
        if (mapParam == null || mapParam.isEmpty()) {
            VoipLogger.error("Invalid parameter when requestUsrConfig");
        } else if (isConfigExpired()) {
            UserConfModel para = new UserConfModel();
            if (mapParam.get("domain") != null) {
                para.domain = mapParam.get("domain").toString();
            }
            if (mapParam.get("deviceId") != null) {
                para.deviceId = mapParam.get("deviceId").toString();
            }
            // Uses the same device id fallback to Build.MODEL as requestAudioBulkDelay.
            if (TextUtils.isEmpty(para.deviceId)) {
                para.deviceId = Build.MODEL;
            }
            if (mapParam.get("os") != null) {
                para.os = mapParam.get("os").toString();
            }
            if (mapParam.get("sdkVersion") != null) {
                para.sdkVersion = mapParam.get("sdkVersion").toString();
            }
            if (mapParam.get("nettype") != null) {
                para.netType = mapParam.get("nettype").toString();
            }
            if (mapParam.get("params") != null) {
                para.params = mapParam.get("params").toString();
            }
            try {
                // On success the reply is persisted first, then every stored group is reapplied,
                // then the raw result is forwarded even if empty. This order makes the newly
                // stored values the ones that get applied. On failure the old cache is applied and
                // "{}" is returned.
                ServiceLocator3.getService(VadminIService.class).getUserConfig(para, new AsyncResultCallback<String>() {
                    @Override
                    public void deliverSuccess(String result) {
                        VoipLogger.debug("User config: " + result);
                        UserConfigManager.handleConfigResponse(result);
                        UserConfigManager.reloadUserConfig();
                        TBConfExternal.OnLWPResponse(result, lwpReqType);
                    }

                    @Override
                    public void deliverFailure(String code, String reason, Throwable cause) {
                        VoipLogger.debug(TextHelper.concat("User config exp ", code, ",", reason));
                        UserConfigManager.reloadUserConfig();
                        TBConfExternal.OnLWPResponse("{}", lwpReqType);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // cached config is still valid
            applyUserConfigs();
        }
    }

    /**
     * Sends domain and data through VlogService. As with requestRoute, an empty successful reply
     * produces no response and a failure produces "{}".
     */
    public static void postLog(Map<String, Object> mapParam, int lwpReqType) {
        if (mapParam == null || mapParam.isEmpty()) {
            VoipLogger.error("Invalid parameter when requestLog");
        } else {
            PostLogModel log = new PostLogModel();
            if (mapParam.get("domain") != null) {
                log.domain = mapParam.get("domain").toString();
            }
            if (mapParam.get("data") != null) {
                log.data = mapParam.get("data").toString();
            }
            try {
                ServiceLocator3.getService(VlogService.class).postLog(log, new AsyncResultCallback<String>() {
                    @Override
                    public void deliverFailure(String code, String reason, Throwable cause) {
                        TBConfExternal.OnLWPResponse("{}", lwpReqType);
                    }

                    @Override
                    public void deliverSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            TBConfExternal.OnLWPResponse(result, lwpReqType);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the version that handleConfigResponse stored under the group name plus "_ver". For
     * example, key "audio" reads "audio_ver". An empty key, an unknown group or a missing context
     * gives 0.
     */
    public static int getConfigVersion(String key) {
        int version = 0;
        if (!TextUtils.isEmpty(key)) {
            key = TextHelper.concat(key, "_ver");
            version = getIntPref(key, 0);
        }
        return version;
    }

    // Expired when no expiry is stored or the stored expiry (seconds) has passed
    private static boolean isConfigExpired() {
        boolean expired = false;
        long timeout = getLongPref("expire_time", 0);
        // optLong returns 0 when a reply has no expire_time, so such a reply also leaves the cache
        // expired. The next requestUserConfig call then fetches again.
        if (timeout == 0 || timeout < getUtcSeconds()) {
            expired = true;
        }
        return expired;
    }

    // Known config groups are stored as a ";"-separated list
    private static List<String> getTypeGroups() {
        // Returns null, not an empty list, when nothing is stored. Empty pieces are skipped, so
        // "a;;b;" yields [a, b].
        List<String> types = null;
        String typeGroup = getStringPref("type_groups", null);
        if (!TextUtils.isEmpty(typeGroup)) {
            String[] typeArray = typeGroup.split(";");
            if (typeArray != null && typeArray.length > 0) {
                types = new ArrayList();
                for (int i = 0; i < typeArray.length; i++) {
                    String type = typeArray[i];
                    if (!TextUtils.isEmpty(type)) {
                        types.add(type);
                    }
                }
            }
        }
        return types;
    }

    /**
     * Appends without checking for duplicates, so the caller checks membership first. With "a;b"
     * stored, adding "c" stores "a;b;c". An empty name is ignored.
     */
    private static void addTypeGroup(String val) {
        if (!TextUtils.isEmpty(val)) {
            String typeGroup = getStringPref("type_groups", null);
            if (!TextUtils.isEmpty(typeGroup)) {
                typeGroup = TextHelper.concat(typeGroup, ";", val);
            } else {
                typeGroup = val;
            }
            putStringPref("type_groups", typeGroup);
        }
    }

    /**
     * Expects an object whose "result" is 0, with an "expire_time" in seconds and a "configs"
     * array of objects holding "group", "value" and "version_num". Any other result code,
     * including a missing one (which optInt turns into -1), stores nothing.
     */
    private static void handleConfigResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonConfig = new JSONObject(result);
                if (jsonConfig != null) {
                    int errCode = jsonConfig.optInt("result", -1);
                    if (errCode != 0) {
                        VoipLogger.error("User config exp");
                    } else {
                        // The expiry is written before the array is read. If getJSONObject throws
                        // partway, the new expiry and any groups already written stay stored,
                        // because the JSONException is only printed.
                        long timeout = jsonConfig.optLong("expire_time");
                        putLongPref("expire_time", timeout);
                        JSONArray typeGroupArray = jsonConfig.optJSONArray("configs");
                        if (typeGroupArray != null && typeGroupArray.length() > 0) {
                            List<String> typeList = getTypeGroups();
                            for (int i = 0; i < typeGroupArray.length(); i++) {
                                JSONObject typeGroup = typeGroupArray.getJSONObject(i);
                                if (typeGroup != null) {
                                    int ver = typeGroup.optInt("version_num");
                                    String verKey = typeGroup.optString("group");
                                    String val = typeGroup.optString("value");
                                    // A group name not yet listed is registered so that
                                    // applyUserConfigs will find it. Its value and version are
                                    // then stored under the group name and the name plus "_ver",
                                    // overwriting older entries.
                                    if (typeList == null || !typeList.contains(verKey)) {
                                        addTypeGroup(verKey);
                                    }
                                    putStringPref(verKey, val);
                                    verKey = TextHelper.concat(verKey, "_ver");
                                    putIntPref(verKey, ver);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays each registered group whose stored value is non-empty, in the order the groups were
     * first registered. A group with no stored value is skipped, and nothing happens if no groups
     * are listed.
     */
    private static void applyUserConfigs() {
        List<String> typeList = getTypeGroups();
        if (typeList != null && !typeList.isEmpty()) {
            for (String type : typeList) {
                if (!TextUtils.isEmpty(type)) {
                    String result = getStringPref(type, null);
                    if (!TextUtils.isEmpty(result)) {
                        TBConfExternal.ApplyUserConfig(type, result);
                    }
                }
            }
        }
    }

    /**
     * Returns null while AVCore has no context. Each get helper then returns its default, and each
     * put helper drops the write.
     */
    private static SharedPreferences getPrefs() {
        SharedPreferences prefs = null;
        Context context = AVCore.getInstance().getContext();
        if (context != null) {
            prefs = context.getSharedPreferences("AvUserConfigPref", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static String getStringPref(String key, String defValue) {
        String val = defValue;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            val = prefs.getString(key, defValue);
        }
        return val;
    }

    private static void putStringPref(String key, String val) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            Editor edit = prefs.edit();
            edit.putString(key, val);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a read right after sees the new value.
            edit.apply();
        }
    }

    private static int getIntPref(String key, int defValue) {
        int val = defValue;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            val = prefs.getInt(key, defValue);
        }
        return val;
    }

    private static void putIntPref(String key, int val) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            Editor edit = prefs.edit();
            edit.putInt(key, val);
            edit.apply();
        }
    }

    private static long getLongPref(String key, long defValue) {
        long val = defValue;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            val = prefs.getLong(key, defValue);
        }
        return val;
    }

    private static void putLongPref(String key, long val) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            Editor edit = prefs.edit();
            edit.putLong(key, val);
            edit.apply();
        }
    }

    // Current time in seconds, shifted back by the zone and DST offsets
    private static long getUtcSeconds() {
        // At +8h with no DST this returns epoch seconds minus 28800.
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        // ZONE_OFFSET and DST_OFFSET are both in milliseconds, so their sum is subtracted as
        // MILLISECOND.
        calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // Integer division drops the sub-second part, matching the whole-second expire_time it is
        // compared with.
        return calendar.getTimeInMillis() / 1000;
    }
}
