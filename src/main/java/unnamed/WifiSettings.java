/*
 * Static helpers for three separate pieces of Wi-Fi state. The first is an in-memory map from flag
 * to last recorded time. The second is string settings kept in a private SharedPreferences file.
 * The third is the SSID of the current connection, read from WifiManager and logged. The three
 * share no data, and the timestamp map lasts only as long as the process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.HashMap;

/**
 * WiFi相关的本地设置、SSID获取与时间戳记录
 */
public class WifiSettings {
    private static final String TAG = WifiSettings.class.getSimpleName();

    public static int defaultFlag = 0; // 默认标记
    public static int FLAG_1000 = 1000;
    public static int FLAG_1001 = 1001;
    public static int FLAG_1002 = 1002;
    public static int FLAG_1003 = 1003;
    public static int FLAG_1004 = 1004;
    public static int FLAG_1005 = 1005;
    public static int FLAG_1006 = 1006;
    public static int FLAG_1007 = 1007;
    public static int FLAG_1008 = 1008;
    public static int FLAG_1009 = 1009;
    public static int FLAG_1010 = 1010;
    public static int FLAG_1011 = 1011;

    private static HashMap<Object, Object> timestamps = null;

    public static void recordTimestamp(int flag) {
        // Only flags 1000 through 1011 inclusive are recorded; anything else, including
        // defaultFlag, is ignored. A repeated flag overwrites its earlier time, and the map is
        // created on the first accepted call.
        if (flag >= FLAG_1000 && flag <= FLAG_1011) {
            if (timestamps == null) {
                timestamps = new HashMap<Object, Object>();
            }
            long currTime = System.currentTimeMillis();
            timestamps.put(Integer.valueOf(flag), currTime);
        }
    }

    public static void saveWifiSetting(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences mSharedPrefs = context.getSharedPreferences("local_wifi_level", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString(key, value);
            // From API 9 on, apply writes asynchronously; older levels fall back to the
            // synchronous commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public static String getWifiSetting(Context context, String key) {
        // A null context, a null key or a missing entry each yields null.
        if (context == null || key == null) {
            return null;
        }
        SharedPreferences mSharedPrefs = context.getSharedPreferences("local_wifi_level", Context.MODE_PRIVATE);
        if (mSharedPrefs != null) {
            return mSharedPrefs.getString(key, null);
        }
        return null;
    }
    
    /**
     * 获取当前WiFi的ssid
     */
    public static String getSsid(Context context) {
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            VoipLogger.debug("wifiInfo", wifiInfo.toString());
            VoipLogger.debug("SSID", wifiInfo.getSSID());
            // The SSID is returned as WifiInfo reports it, without stripping the quotes the
            // platform adds around UTF-8 names.
            return wifiInfo.getSSID();
        }
        return null;
    }
    
}
