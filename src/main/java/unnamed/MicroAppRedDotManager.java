/*
 * Decides whether a micro app shows an update red dot by comparing a server version with the last
 * version the user marked read. The server versions come from a JSON string kept in preferences.
 * saveData stores that JSON and re-parses it at once; hasUpdate and hasUpdateInConversation parse
 * it lazily, once per current uid, before comparing. markAppRead copies the server version into a
 * per-app preference so the comparison stops reporting an update. Parsed versions live in an
 * in-memory map keyed by uid, which the singleton shares with every caller.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理应用更新图标红点的类
 * 记录每个用户各个应用的版本号
 */
public class MicroAppRedDotManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile MicroAppRedDotManager instance;

    /**
     * Maps the current uid to (appId to server version). No entry for a uid makes the next check
     * parse again; an empty inner map means the data was parsed but listed nothing.
     */
    private HashMap<Long, HashMap<Long, Integer>> userAppVersionMap = new HashMap<>();

    private MicroAppRedDotManager() {
    }

    public static MicroAppRedDotManager getInstance() {
        if (instance == null) {
            synchronized (MicroAppRedDotManager.class) {
                if (instance == null) {
                    instance = new MicroAppRedDotManager();
                }
            }
        }
        return instance;
    }

    /**
     * One JSON string is stored for whichever user is current, and the forced reload rebuilds only
     * the current uid's entry.
     */
    public void saveData(String content) {
        PreferenceUtils2.putString("sp_key_micro_app_new_ver", content);
        loadData(true);
    }

    /**
     * Parses only when the current uid has no entry or isForce is set. Empty content or a parse
     * failure removes the uid's entry, so the next check tries parsing again instead of trusting
     * stale data.
     */
    private void loadData(boolean isForce) {
        long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        if (!userAppVersionMap.containsKey(uid) || isForce) {
            String content = PreferenceUtils2.get("sp_key_micro_app_new_ver", null);
            if (TextUtils.isEmpty(content)) {
                TraceLogger2.logError("im", null, TextHelper.concat("MicroAppRedDotManager load data is empty"));
                if (userAppVersionMap.containsKey(uid)) {
                    userAppVersionMap.remove(uid);
                }
                return;
            }
            try {
                JSONObject rootJson = new JSONObject(content);
                JSONArray newAppList = null;
                if (rootJson != null) {
                    String newAppListStr = rootJson.optString("dt_micro_app_new_reddot");
                    if (!TextUtils.isEmpty(newAppListStr)) {
                        newAppList = new JSONArray(newAppListStr);
                        TraceLogger2.logError("im", null,
                                TextHelper.concat("MicroAppRedDotManager load data value: ",
                                        newAppListStr));
                    } else {
                        TraceLogger2.logError("im", null, TextHelper.concat(
                                "MicroAppRedDotManager load data content is null: ", content));
                    }
                }

                // Entries need a non-zero appId and a positive ver (optLong and optInt give 0 when
                // missing); e.g. {appId:7, ver:0} is dropped and {appId:7, ver:3} is stored as 7
                // to 3.
                if (newAppList != null && newAppList.length() > 0) {
                    HashMap<Long, Integer> userMicroAppMap = new HashMap<>();
                    for (int i = 0; i < newAppList.length(); i++) {
                        JSONObject appJs = newAppList.optJSONObject(i);
                        if (appJs != null) {
                            long appId = appJs.optLong("appId");
                            int version = appJs.optInt("ver");
                            if (appId != 0 && version > 0) {
                                userMicroAppMap.put(appId, version);
                            }
                        }
                    }
                    userAppVersionMap.put(uid, userMicroAppMap);
                } else {
                    // A missing or empty list still caches an empty map, so later lazy checks skip
                    // parsing until saveData forces it.
                    userAppVersionMap.put(uid, new HashMap<Long, Integer>());
                }

            } catch (Exception e) {
                // Any JSON error lands here and drops the uid's cached versions, leaving no red
                // dots for that user.
                TraceLogger2.logError("im", null, TextHelper.concat("MicroAppRedDotManager load data fail: ", content));
                if (userAppVersionMap.containsKey(uid)) {
                    userAppVersionMap.remove(uid);
                }
            }
        }
    }

    /**
     * True only when the server version is above the stored read version, which defaults to 0;
     * e.g. server 3 with read 2 gives true, and read 3 gives false. A null app or appId 0 gives
     * false.
     */
    public boolean hasUpdate(MicroAPPObject app) {
        loadData(false);
        if (app != null && app.appId != 0) {
            long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
            HashMap<Long, Integer> userMicroAppMap = userAppVersionMap.get(uid);
            if (userMicroAppMap == null) {
                return false;
            }
            if (userMicroAppMap.containsKey(app.appId)) {
                int serverVersion = userMicroAppMap.get(app.appId);
                int localVersion = PreferenceUtils2.getInt(buildVersionKey(app.appId), 0);
                if (serverVersion > localVersion) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does not load data itself: if nothing has been parsed for the current uid yet, no read
     * version is recorded.
     */
    public void markAppRead(MicroAPPObject app) {
        if (app != null && app.appId != 0) {
            long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
            HashMap<Long, Integer> userMicroAppMap = userAppVersionMap.get(uid);
            if (userMicroAppMap != null && userMicroAppMap.containsKey(app.appId)) {
                int serverVersion = userMicroAppMap.get(app.appId);
                PreferenceUtils2.putInt(buildVersionKey(app.appId), serverVersion);
            }
        }
    }

    /**
     * The key is the old-version prefix followed by the appId digits and carries no uid.
     */
    private String buildVersionKey(long appId) {
        return TextHelper.concat("sp_key_micro_app_old_ver", String.valueOf(appId));
    }


    /**
     * Checks every app linked to the conversation with the same rule as hasUpdate and returns true
     * on the first one with a newer server version.
     */
    public boolean hasUpdateInConversation(Conversation conversation) {
        loadData(false);
        List<MicroAPPObject> list = ChatUtil.getMicroAppsForConversation(conversation);
        if (list == null || list.isEmpty()) {
            return false;
        }

        long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        HashMap<Long, Integer> userMicroAppMap = userAppVersionMap.get(uid);
        if (userMicroAppMap == null || userMicroAppMap.isEmpty()) {
            return false;
        }

        for (MicroAPPObject app : list) {
            if (app != null && app.appId != 0) {
                if (userMicroAppMap.containsKey(app.appId)) {
                    // The int from the map widens to long here, which does not change the
                    // comparison result.
                    long serverVersion = userMicroAppMap.get(app.appId);
                    int localVersion = PreferenceUtils2.getInt(buildVersionKey(app.appId), 0);
                    if (serverVersion > localVersion) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
