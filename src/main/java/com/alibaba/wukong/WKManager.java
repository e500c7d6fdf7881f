/*
 * Keeps process-wide client settings in static fields and exposes them through static getters and
 * setters: environment, user agent, app key, per-module protocol versions, a shared executor and
 * listener registration. Module versions live in a concurrent map that is rendered into a cached
 * comma-separated string, and setVersion clears that cache so getWKVersion rebuilds it. Several
 * values are resolved lazily from the CustomInterface, AppInfo3 meta-data or the app status
 * tracker. Methods that depend on the tracker or the listener proxy do nothing, or return a
 * default, until those are set.
 */
package com.alibaba.wukong;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wukong.auth.AuthService;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import unnamed.AppInfo3;
import unnamed.ConvertUtils;
import unnamed.DeviceIdUtils;
import unnamed.PreferenceStore;
import unnamed.TrackerController;
import unnamed.WKThreadExecutor;

public class WKManager {
    // <editor-fold defaultstate="collapsed" desc="constants">
    public static final String SYNC_VERSION_MODULE = WKConstants.SYNC_MODULE_KEY;
    public static final int SYNC_VERSION_INT = WKConstants.DEFAULT_SYNC_VERSION;
    public static final String AUTH_VERSION_MODULE = "au";
    public static final String KEY_CS_IDX_VER = "CS_IDX_VER";
    // </editor-fold>

    public static abstract class CustomInterface {
        public String getCustomUA() {
            return "";
        }

        public boolean isBeta() {
            return false;
        }
    }

    protected static WKConstants.Environment mEnv = WKConstants.Environment.ONLINE;

    private static CustomInterface sCustomInterface;

    /**
     * ConcurrentHashMap does not keep insertion order, so the entry order in getWKVersion's string
     * follows the map, not the order of the setVersion calls.
     */
    private static final Map<String, Integer> mWKModules = new ConcurrentHashMap<String, Integer>();

    private static WKExecutor mExecutor;

    private static String mCustomUA = null;

    private static String mAppKey = null;
    /**
     * Cached result of getWKVersion; null means it must be rebuilt from mWKModules.
     */
    private static String mWKVersion;

    private static WKListenerProxy sWKListenerProxy;

    private static List<ConnectionListener> sConnectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

    /**
     * Null until isBeta gets an answer from the custom interface; it stays null if that call
     * throws, so the interface is asked again next time.
     */
    private static volatile Boolean sBeta;

    private static TrackerController sAppStatusTrackerListener;

    static {
        // Registers the au module at 40 before any other access, so every version string includes
        // au:40 unless a later setVersion changes it.
        setVersion(AUTH_VERSION_MODULE, 40);
    }

    public static void setCustomInterface(CustomInterface obj) {
        sCustomInterface = obj;
    }

    public static void setAppStatusTrackerListener(TrackerController obj) {
        sAppStatusTrackerListener = obj;
    }

    public static String getDeviceId(Context context) {
        return DeviceIdUtils.getDeviceId(context);
    }

    public static void setEnvironment(WKConstants.Environment env) {
        if (env != null) {
            mEnv = env;
        }
    }

    public static WKConstants.Environment getEnvironment() {
        return mEnv;
    }

    public static void setCustomUserAgent(String ua) {
        mCustomUA = ua;
    }

    /**
     * A value set through setCustomUserAgent wins. While the stored value is null or empty, the
     * custom interface is asked on each call and its answer is stored, so an empty answer means it
     * is asked again next time. Exceptions from the interface are printed and leave the stored
     * value unchanged.
     */
    public static String getCustomUserAgent() {
        if (TextUtils.isEmpty(mCustomUA) && sCustomInterface != null) {
            try {
                mCustomUA = sCustomInterface.getCustomUA();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return mCustomUA;
    }

    /**
     * Builds Android/<release> (<brand> <model>;<locale>) App/<versionName>, with brand and model
     * passed through ConvertUtils.urlEncode. It appends a space and the custom user agent only
     * when that value is non-empty.
     */
    public static String getUserAgent(Context context) {
        StringBuilder StringBuilder = new StringBuilder();
        StringBuilder.append("Android/");
        StringBuilder.append(android.os.Build.VERSION.RELEASE);
        StringBuilder.append(" (");
        StringBuilder.append(ConvertUtils.urlEncode(android.os.Build.BRAND));
        StringBuilder.append(" ");
        StringBuilder.append(ConvertUtils.urlEncode(Build.MODEL));
        StringBuilder.append(";");
        StringBuilder.append(Locale.getDefault().toString());
        StringBuilder.append(") App/");
        StringBuilder.append(AppInfo3.getVersionName(context));
        String cstUA = getCustomUserAgent();
        if (!TextUtils.isEmpty(cstUA)) {
            StringBuilder.append(" ").append(cstUA);
        }
        return StringBuilder.toString();
    }

    public static List<ConnectionListener> getConnectionListeners() {
        return sConnectionListeners;
    }

    /**
     * Each call adds the listener to the shared list and registers a new adapter with LWP, even
     * for a listener already added. The adapter turns a disconnect exception into its message, or
     * into an empty string when the exception is null.
     */
    public static void registerConnectionListener(final ConnectionListener listener) {
        sConnectionListeners.add(listener);
        LWP.addNetworkListener(new NetworkListener.NetworkListenerAdapter() {
            @Override
            public void onConnected() {
                if (listener != null) {
                    listener.onConnected();
                }
            }

            @Override
            public void onDisconnected(Exception e) {
                if (listener != null) {
                    String msg = e == null ? "" : e.getMessage();
                    listener.onDisconnected(msg);
                }
            }

            @Override
            public void onStartConnect() {
                if (listener != null) {
                    listener.onStartConnect();
                }
            }

            @Override
            public void onNetworkConnected() {
                if (listener != null) {
                    listener.onNetworkConnected();
                }
            }
        });
    }

    /**
     * Empty or null module names are ignored, and any accepted change clears the cached version
     * string.
     */
    public static synchronized void setVersion(String module, int version) {
        if (!TextUtils.isEmpty(module)) {
            mWKModules.put(module, version);
            mWKVersion = null;
        }
    }

    public static synchronized int getVersion(String module) {
        return TextUtils.isEmpty(module) ? 0 : ConvertUtils.intOrZero(mWKModules.get(module));
    }

    /**
     * Adds sy at SYNC_VERSION_INT only if no sync version was set, then joins the entries as
     * key:value separated by commas. With the defaults this gives au:40 and sy:6, as either
     * "au:40,sy:6" or "sy:6,au:40" depending on map order.
     */
    public static synchronized String getWKVersion() {
        if (TextUtils.isEmpty(mWKVersion)) {
            if (!mWKModules.containsKey(SYNC_VERSION_MODULE)) {
                mWKModules.put(SYNC_VERSION_MODULE, SYNC_VERSION_INT);
            }

            StringBuilder stringBuilder = new StringBuilder();
            boolean isFirst = true;
            for (Map.Entry<String, Integer> entry : mWKModules.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    stringBuilder.append(",");
                }
                stringBuilder.append(entry.getKey()).append(":").append(entry.getValue());
            }

            mWKVersion = stringBuilder.toString();
        }
        return mWKVersion;
    }

    /**
     * Reads the wk.appKey meta-data through AppInfo3 whenever no key is stored. setAppKey replaces
     * it, and setting null or empty makes the next call read the meta-data again.
     */
    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = AppInfo3.getMetaData(context, "wk.appKey");
        }
        return mAppKey;
    }

    public static void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public static void setWKListenerProxy(WKListenerProxy listenerProxy) {
        sWKListenerProxy = listenerProxy;
    }

    /**
     * Does nothing until setWKListenerProxy has been called, so set the proxy first;
     * unregisterListener behaves the same way.
     */
    public static void registerListener(WKListener listener) {
        if (sWKListenerProxy != null) {
            sWKListenerProxy.registerListener(listener);
        }
    }

    public static void unregisterListener(WKListener listener) {
        if (sWKListenerProxy != null) {
            sWKListenerProxy.unregisterListener(listener);
        }
    }

    /**
     * Shares mExecutor with getExecutor under the same class lock, so both return the one
     * WKThreadExecutor created with 6 on first use.
     */
    public static synchronized WKExecutor getWKExecutor() {
        if (mExecutor == null) {
            mExecutor = new WKThreadExecutor(6);
        }
        return mExecutor;
    }

    public static synchronized Executor getExecutor() {
        if (mExecutor == null) {
            mExecutor = new WKThreadExecutor(6);
        }
        return mExecutor;
    }

    /**
     * Without a tracker this reports not connected, and isBackground below reports background.
     */
    public static synchronized boolean isConnected() {
        return sAppStatusTrackerListener != null ? sAppStatusTrackerListener.isStarted() : false;
    }

    public static synchronized boolean isBackground() {
        return sAppStatusTrackerListener != null ? sAppStatusTrackerListener.isBusy() : true;
    }

    /**
     * The key is CS_IDX_VER followed directly by the current open id; for example, open id abc
     * stores under CS_IDX_VERabc.
     */
    public static void saveConfigVersion(String ver) {
        PreferenceStore.getInstance().putString(KEY_CS_IDX_VER + AuthService.getInstance().getOpenId(), ver);
    }

    /**
     * 是否支持多通道
     *
     * @return true or false
     */
    public static boolean isSupportMultiChannel() {
        return AuthService.getInstance().isInitialized();
    }

    /**
     * 获得临时token
     *
     * @return String
     */
    public static String getTempToken() {
        return PreferenceStore.getInstance().getSecureString(WKConstants.TMP_TOKEN);
    }

    /**
     * 踢出消息
     *
     * @return String
     */
    public static String getKickOutMsg() {
        return PreferenceStore.getInstance().getSecureString(WKConstants.KICKOUT_MSG);
    }

    /**
     * 清理Token
     */
    public static void clearTempToken() {
        PreferenceStore.getInstance().clearTokens();
    }

    /**
     * 设置设备id扩展字段
     *
     * @param idSuffix idSuffix
     */
    public static void setDeviceIdExtension(String idSuffix) {
        DeviceIdUtils.setExtension(idSuffix);
    }

    /**
     * This method and the two setters below are no-ops until setAppStatusTrackerListener supplies
     * a tracker.
     */
    public static void auditAppStatus() {
        if (sAppStatusTrackerListener != null) {
            sAppStatusTrackerListener.flush();
        }
    }

    public static void setAppStatusInfo(boolean audit, boolean retry, boolean delay, int delaySeconds) {
        if (sAppStatusTrackerListener != null) {
            sAppStatusTrackerListener.configure(audit, retry, delay, delaySeconds);
        }
    }

    public static void setDebugLogEnable(boolean enable) {
        if (sAppStatusTrackerListener != null) {
            sAppStatusTrackerListener.setEnabled(enable);
        }
    }

    /**
     * When no interface is set, or it has not yet answered, sBeta is null and the result comes
     * from ConvertUtils.boolOrFalse on that null.
     */
    public static boolean isBeta() {
        if (sBeta == null && sCustomInterface != null) {
            try {
                sBeta = sCustomInterface.isBeta();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return ConvertUtils.boolOrFalse(sBeta);
    }
}
