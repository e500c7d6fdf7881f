/*
 * Turns off the device's Wi-Fi hotspot through hidden framework methods reached by reflection.
 * disableHotspot first asks isHotspotEnabled, which calls WifiManager.isWifiApEnabled. It returns
 * early if the hotspot is off or AppUtil reports a work profile. Otherwise it calls stopTethering
 * on Android 8.0 and later, or setWifiApEnabled(config, false) on older releases. prepareHotspot
 * and releaseHotspot are empty.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;

public class HotspotUtil {
  private static final String TAG = HotspotUtil.class.getSimpleName();

  /**
   * 关闭热点
   *
   * @param context  上下文
   */
  public static void disableHotspot(Context context) {
    //检测热点是否打开
    if (!isHotspotEnabled(context)) {
      return;
    }
    //检测是否在工作区内
    if (AppUtil.isWorkInProfile(context)) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      if (mConnectivityManager != null) {
        try {
          Method method = mConnectivityManager.getClass().getMethod("stopTethering", int.class);
          method.setAccessible(true);
          // The two calls pass different tethering type arguments. If the first one throws, the
          // catch is reached and the second call never runs.
          method.invoke(mConnectivityManager, 0);
          method.invoke(mConnectivityManager, 2);
        } catch (Exception e) {
          Logger8.error(TAG, "ConnectivityManager exception: " + e);
          e.printStackTrace();
        }
      }
    } else {
      WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (mWifiManager != null) {
        try {
          Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
          method.setAccessible(true);
          // The current access point configuration is read and passed back unchanged, so the only
          // change setWifiApEnabled makes is the enabled flag.
          WifiConfiguration config = (WifiConfiguration) method.invoke(mWifiManager);
          Method method2 = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
          method2.invoke(mWifiManager, config, false);
        } catch (Exception e) {
          // Unlike the newer path, a failure here is only logged, with no stack trace.
          Logger8.error(TAG, "WifiManager exception: " + e);
        }
      }
    }
  }

  public static boolean isHotspotEnabled(Context context) {
    boolean isEnabled = false;
    WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    try {
      // getDeclaredMethod looks only at the runtime class's own methods. Any failure, including a
      // null manager, lands in the catch and leaves the result false.
      Method method = mWifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
      method.setAccessible(true);
      isEnabled = (boolean) method.invoke(mWifiManager);
    } catch (Throwable ignored) {
    }
    // A false result from a failed lookup makes disableHotspot return without doing anything.
    return isEnabled;
  }

  public static void prepareHotspot() {
  }

  public static void releaseHotspot() {
  }
}
