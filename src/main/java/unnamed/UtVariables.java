/*
 * Process-wide holder of runtime analytics state: app key and version, channel, login identity,
 * real-time debug settings and field-exclusion flags. initialize must run first. It loads
 * exclusion flags and persisted login values, creates the database helper, starts dependent
 * modules and restores a recent real-time debug session; later calls only refresh the client
 * config. Login values are kept in memory, copied into ClientConfigStore and stored Base64-encoded
 * in the UTCommon preferences, and loadPersistedState reads them back on the next start. Real-time
 * debug flags are guarded by the instance lock and mirrored in the UTRealTimeDebug preferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.analytics.core.model.LogField;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * UT运行时变量
 *
 */
public class UtVariables {
    public static final UtVariables instance = new UtVariables();

    private UtDbHelper dbHelper = null;

    private Context context = null;
    private volatile boolean initialized = false;

    private String appKey = null;
    private String appSecret = null;
    /**
     * Volatile so a config set on one thread is seen by readers on others.
     */
    private volatile com.ut.mini.b.a.a_2 trackerConfig = null;

    private String channel = null;
    private String appVersion = null;
    /**
     * loginUserNick and loginUserId hold the last values given to saveLoginInfo, even empty ones;
     * userNick and loginUserIdCache hold the last non-empty values, including those restored from
     * preferences.
     */
    private String loginUserNick = null;
    private String userNick = null;
    private String loginUserId = null;
    private String loginUserIdCache = null;
    private String openId;


    private boolean debugSwitch = false;
    private boolean realTimeDebugOn = false;

    private String debugKey = null;
    private boolean samplingEnabled = false;
    private Map<String, String> debugParams = null;
    private String debugParamsJson = "{}";  // 默认为空JSON

    /**
     * Bit mask read from app config; isNotTrack tests bits against it.
     */
    private long notTrackFlags = 0;

    private UtVariables() {
    }

    public static UtVariables getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls set up once. initialized is set only after every
     * step, so a step that throws leaves it false and the next call runs setup again.
     */
    public synchronized void initialize(Application application) {
        context = application.getApplicationContext();
        // Without an application context nothing is set up and initialized stays false.
        if (context == null) {
            ErrorLogger.logError("Variables", "UT init failed", "context is null");
            return;
        }
        ErrorLogger.logInfo("Variables", "UT init begin", initialized);

        if (!initialized) {
            // These steps need context, which is set above, to read config and preferences.
            loadNotTrackField();
            loadPersistedState();
            new DatabaseChecker(context, "ut2.db").check();
            dbHelper = new UtDbHelper(context, "ut2.db");
            ClientInfo.init(context);
            AppForegroundMonitor.init(application);

            EventRegistry.getInstance().post(EventTaskFactory.create(201, application));
            ClientConfigStore.init();
            StartupMonitor.getInstance().start();
            restoreRealTimeDebug();
            TaskController.getInstance().pause();
            sendDeviceInfo();
            initialized = true;
        } else {
            // Repeat calls skip setup and only refresh the client config.
            ClientConfigStore.refresh();
        }
        ErrorLogger.logInfo("Variables", "UT init end", initialized);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public String getAppVersion() {
        // Filled lazily from collected app info and cached; if the collector returns null, the
        // value stays as it was.
        if (TextUtils.isEmpty(appVersion)) {
            Map<String, String> staticValues = AppInfoCollector.collect(getContext());
            if (staticValues != null) {
                appVersion = staticValues.get(LogField.APPVERSION.toString());
            }
        }
        return appVersion;
    }

    public void setTrackerConfig(com.ut.mini.b.a.a_2 config) {
        trackerConfig = config;
        // A null config clears trackerConfig but keeps the previous appKey.
        if (config != null) {
            appKey = config.getAppkey();
        }
    }

    public com.ut.mini.b.a.a_2 getTrackerConfig() {
        return trackerConfig;
    }

    public void setChannel(String channel) {
        ErrorLogger.logDebug("Variables", "setChannel Channel", channel);
        this.channel = channel;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getLoginUserIdCache() {
        return loginUserIdCache;
    }

    public String getChannel() {
        // An empty channel falls back to the app config value on each call, without caching it; if
        // that is empty too, the stored value is returned.
        if (TextUtils.isEmpty(channel)) {
            String confChannel = AppConfigReader.read(getContext(), "channel");
            if (!TextUtils.isEmpty(confChannel)) {
                return confChannel;
            }
        }
        return channel;
    }

    public String getLoginUserNick() {
        return loginUserNick;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * An empty nick or user id still replaces the in-memory field but leaves preferences and
     * cached copies untouched, while an empty openId removes the stored one.
     */
    public void saveLoginInfo(String loginUsernick, String loginUserId, String openId) {
        storeLoginNick(loginUsernick);
        storeLoginUserId(loginUserId);
        storeOpenId(openId);
    }

    public synchronized boolean isSampling() {
        return samplingEnabled;
    }

    public synchronized String getDebugParamsJson() {
        return debugParamsJson;
    }

    public synchronized void setDebugParams(Map<String, String> params) {
        debugParams = params;
        // Null or empty params give "{}"; otherwise the map becomes one JSON object, e.g. a→1
        // gives {"a":"1"}.
        if (debugParams != null && debugParams.size() > 0) {
            debugParamsJson = new JSONObject(debugParams).toString();
        } else {
            debugParamsJson = "{}";
        }
    }

    public synchronized Map<String, String> getDebugParams() {
        return debugParams;
    }

    public synchronized String getDebugKey() {
        return debugKey;
    }

    public synchronized boolean isRealTimeDebugOn() {
        return realTimeDebugOn;
    }

    public void clearRealTimeDebug() {
        synchronized (this) {
            // Flags are cleared under the lock; the strategy reset, preference write and task
            // removal below run outside it.
            realTimeDebugOn = false;
            debugKey = null;
        }
        StrategyManager.getInstance().switchStrategy("default");
        // Null makes storeRealTimeDebugPrefs write debug_date 0, so the next start does not
        // restore the session.
        storeRealTimeDebugPrefs((Map<String, String>) null);

        EventRegistry.getInstance().remove(402);
    }

    public void turnOnRealTimeDebug(Map<String, String> debugInfo) {
        ErrorLogger.logDebug("Variables", "turnOnRealTimeDebug", debugInfo);
        // A server config value of "0" turns the mode off, whatever the caller passes.
        if ("0".equalsIgnoreCase(ServerConfig.getInstance().get("real_time_debug"))) {
            ErrorLogger.logWarning("Variables", "Server Config turn off RealTimeDebug Mode!");
            return;
        }
        // Both keys must be present. The strategy switch, store and post below then run even if a
        // value is empty, but realTimeDebugOn is set only for non-empty values.
        if (debugInfo != null && debugInfo.containsKey("debug_api_url") && debugInfo.containsKey("debug_key")) {
            String debugApiUrl = debugInfo.get("debug_api_url");
            String debugKey = debugInfo.get("debug_key");
            synchronized (this) {
                if (!StringUtils3.isEmpty(debugApiUrl) && !StringUtils3.isEmpty(debugKey)) {
                    realTimeDebugOn = true;
                    this.debugKey = debugKey;
                }
                //采样率开关，打开采样率开关
                if (debugInfo.containsKey("debug_sampling_option")) {
                    // The key's presence turns sampling on; its value is not read.
                    samplingEnabled = true;
                }
            }

            ErrorLogger.setDebug(true);


            StrategyManager.getInstance().switchStrategy("real_time_debug");
            storeRealTimeDebugPrefs(debugInfo);

            // 通知开关已经打开
            EventTask task = EventTaskFactory.create(401, debugInfo);
            EventRegistry.getInstance().post(task);
        }

    }

    public UtDbHelper getDbHelper() {
        return dbHelper;
    }

    private void storeRealTimeDebugPrefs(Map<String, String> debugInfo) {
        if (context != null) {
            ErrorLogger.logDebug("Variables", "storeRealTimeDebugSharePreference", debugInfo);
            SharedPreferences.Editor editor = context.getSharedPreferences("UTRealTimeDebug", Context.MODE_PRIVATE).edit();
            // Only a map with debug_store saves the URL, key and a timestamp; any other map, or
            // null, writes debug_date 0, which restoreRealTimeDebug treats as expired.
            if (debugInfo != null && debugInfo.containsKey("debug_store")) {
                editor.putString("debug_api_url", debugInfo.get("debug_api_url"));
                editor.putString("debug_key", debugInfo.get("debug_key"));
                editor.putLong("debug_date", System.currentTimeMillis());
            } else {
                editor.putLong("debug_date", 0);
            }
            editor.commit();
        }
    }

    private void restoreRealTimeDebug() {
        if (context != null) {
            ErrorLogger.isDebug();
            SharedPreferences sharedPreferences = context.getSharedPreferences("UTRealTimeDebug", Context.MODE_PRIVATE);
            long debugDate = sharedPreferences.getLong("debug_date", 0);
            ErrorLogger.logDebug("Variables", "debugDate", debugDate);
            // 4小时内打开过实时调试则恢复
            if (System.currentTimeMillis() - debugDate <= 14400000L) {
                // 14400000 ms is 4 hours; with the default date 0 the difference is far larger, so
                // nothing is restored. The rebuilt map has no debug_store or
                // debug_sampling_option, so it writes debug_date 0 and leaves sampling off.
                Map<String, String> debugInfo = new HashMap<String, String>();
                debugInfo.put("debug_api_url", sharedPreferences.getString("debug_api_url", ""));
                debugInfo.put("debug_key", sharedPreferences.getString("debug_key", ""));
                turnOnRealTimeDebug(debugInfo);
            }
        }

    }

    private void storeLoginNick(String loginUsernick) {
        this.loginUserNick = loginUsernick;
        // An empty nick still replaces loginUserNick but leaves userNick, the config store and
        // preferences with their old values.
        if (!StringUtils3.isEmpty(loginUsernick)) {
            saveLoginNick(loginUsernick);
        }
        if (!StringUtils3.isEmpty(loginUsernick) && context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();

                // Stored as Base64 of the UTF-8 bytes; loadPersistedState reverses this with the
                // same flag.
                editor.putString("_lun", new String(Base64Util.encode(loginUsernick.getBytes("UTF-8"), 2)));
                editor.commit();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    private void storeLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
        if (!StringUtils3.isEmpty(loginUserId)) {
            saveLoginUserId(loginUserId);
        }

        if (!StringUtils3.isEmpty(loginUserId) && context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                // Same encoding as the nick, under _luid.
                editor.putString("_luid", new String(Base64Util.encode(loginUserId.getBytes("UTF-8"), 2)));
                editor.commit();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    private void storeOpenId(String openId) {
        this.openId = openId;
        try {
            Context cxt = context;
            if (cxt != null) {
                SharedPreferences.Editor editor =  context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                if (TextUtils.isEmpty(openId)) {
                    // Putting null removes the key, so the next loadPersistedState reads "" and
                    // leaves openId unset.
                    editor.putString("_openid", null); // clear openid
                } else {
                    editor.putString("_openid", new String(Base64Util.encode(openId.getBytes("UTF-8"), 2)));
                }
                editor.commit();
            }

        } catch (Throwable e) {
            // Failures are printed and swallowed; the in-memory openId has already been set.
            e.printStackTrace();
        }
    }

    private void sendDeviceInfo() {
        try {
            Map<String, String> devInfo = DeviceInfoCollector.collect(context);
            // Sent only when the collector returns entries. The event id is put first, so a device
            // entry with the same key would replace it.
            if (devInfo != null && devInfo.size() > 0) {
                Map<String, String> logMap = new HashMap<String,String>();
                logMap.put(LogField.EVENTID.toString(), "1021");
                logMap.putAll(devInfo);

                AnalyticsMgr.a(logMap);
            }
        } catch (Throwable t) {
            // Errors are printed and swallowed, so initialize goes on.
            t.printStackTrace();
        }
    }

    private void loadPersistedState() {
        SharedPreferences share = context.getSharedPreferences("UTCommon",
                Context.MODE_PRIVATE);

        String loginUserNick = share.getString("_lun", "");
        if (!StringUtils3.isEmpty(loginUserNick)) {
            try {
                // Only userNick and the config store copy are restored; loginUserNick stays null
                // until saveLoginInfo runs.
                loginUserNick = new String(Base64Util.decode(loginUserNick.getBytes(), 2), "UTF-8");
                saveLoginNick(loginUserNick);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String loginUserId = share.getString("_luid", "");
        if (!StringUtils3.isEmpty(loginUserId)) {
            try {
                loginUserId = new String(Base64Util.decode(loginUserId.getBytes(), 2), "UTF-8");
                // As with the nick, only loginUserIdCache and the config store are restored, not
                // loginUserId.
                saveLoginUserId(loginUserId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String openId = share.getString("_openid", "");
        if (!StringUtils3.isEmpty(openId)) {
            try {
                openId = new String(Base64Util.decode(openId.getBytes(), 2), "UTF-8");
                // Unlike the other two values, openId is restored into the field that getOpenId
                // returns.
                this.openId = openId;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    private void loadNotTrackField() {
        String flagStr = AppConfigReader.read(context, "not_track_field");
        if (!TextUtils.isEmpty(flagStr)) {
            try {
                // A value that does not parse as a long is ignored and the mask stays 0, so
                // nothing is excluded.
                notTrackFlags = Long.valueOf(flagStr);
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    public boolean isNotTrack(long fc) {
        // True if any bit of fc is set in the mask; e.g. mask 6 (binary 110) gives true for fc 2
        // and false for fc 1.
        return (notTrackFlags & fc) != 0;
    }

    public long getNotTrackFlags() {
        return notTrackFlags;
    }

    private void saveLoginNick(String nick) {
        this.userNick = nick;
        ClientConfigStore.put("LONG_LOGIN_USER_NICK", nick);
    }

    private void saveLoginUserId(String id) {
        this.loginUserIdCache = id;
        ClientConfigStore.put("LONG_LOGIN_USER_ID", id);
    }

    public void setDebugSwitch(boolean switchOn) {
        debugSwitch = switchOn;
    }
}
