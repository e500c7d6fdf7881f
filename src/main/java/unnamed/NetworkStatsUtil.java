/*
 * Sums bytes received and sent over Wi-Fi or mobile networks through NetworkStatsManager, per app
 * uid or for the whole device, over a time window. The public wrappers choose the network type and
 * subscriber id and pass them to two private queries. Device totals and the per-app list first
 * require usage access and return 0 or null without it. queryAppsTraffic runs both uid queries for
 * each non-system package and builds one AppTrafficInfo per package. The queries catch exceptions,
 * log them and return what was gathered so far.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量使用情况工具类
 */

public final class NetworkStatsUtil {
  /**
   * Returns 0 below API 23 without querying; otherwise walks every bucket of the summary and adds
   * rx plus tx for buckets whose uid matches, so two buckets of 100+50 and 30+20 bytes give 200.
   */
  @TargetApi(23)
  private static long queryUidTraffic(int networkType, String subscriberId, long startTime, long endTime, int uid) {
    long rxTxBytes = 0L;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return rxTxBytes;
    }
    NetworkStatsManager networkStatsManager = AppContextHolder.getContext().getSystemService(
        NetworkStatsManager.class);
    NetworkStats networkStats = null;
    try {
      networkStats = networkStatsManager.querySummary(networkType, subscriberId, startTime, endTime);
      // A single Bucket is reused, and getNextBucket overwrites its fields on each pass.
      NetworkStats.Bucket summaryBucket = new NetworkStats.Bucket();
      do {
        networkStats.getNextBucket(summaryBucket);
        if (uid == summaryBucket.getUid()) {
          rxTxBytes += summaryBucket.getRxBytes() + summaryBucket.getTxBytes();
        }
      } while (networkStats.hasNextBucket());
    } catch (Exception e) {
      Logger8.error("NetworkStatsUtil", "queryDetailsByUid error" + e.toString());
    } finally {
      // NetworkStats holds a system resource, so it is closed even when the query throws.
      if (networkStats != null) {
        networkStats.close();
      }
    }
    return rxTxBytes;
  }

  /**
   * Reads the single device-wide summary bucket, so no per-uid loop is needed; gives 0 below API
   * 23 or on any failure.
   */
  @TargetApi(23)
  private static long queryDeviceTraffic(int networkType, String subscriberId, long startTime, long endTime) {
    long rxTxBytes = 0L;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return rxTxBytes;
    }
    NetworkStatsManager networkStatsManager = AppContextHolder.getContext().getSystemService(
        NetworkStatsManager.class);
    try {
      NetworkStats.Bucket summaryBucket = networkStatsManager.querySummaryForDevice(networkType, subscriberId, startTime, endTime);
      rxTxBytes = summaryBucket.getTxBytes() + summaryBucket.getRxBytes();
    } catch (Exception e) {
      Logger8.error("NetworkStatsUtil", "queryDetailsByUid error" + e.toString());
    }
    return rxTxBytes;
  }

  /**
   * uid级别的WIFI总流量
   */
  public static long queryUidWifiTraffic(long startTime, long endTime, int uid) {
    String subscriberId = "";
    int networkType = ConnectivityManager.TYPE_WIFI;
    return queryUidTraffic(networkType, subscriberId, startTime, endTime, uid);
  }

  /**
   * uid级别的移动数据总流量
   */
  public static long queryUidMobileTraffic(long startTime, long endTime, int uid) {
    // Mobile stats are filtered by subscriber, so the id comes from DeviceUtil2.getImsi.
    String subscriberId = DeviceUtil2.getImsi(AppContextHolder.getContext());
    int networkType = ConnectivityManager.TYPE_MOBILE;
    return queryUidTraffic(networkType, subscriberId, startTime, endTime, uid);
  }

  /**
   * 设备级别的移动数据总流量
   */
  public static long queryMobileTotal(long startTime, long endTime) {
    // Without usage access the stats query cannot run, so 0 is returned.
    if (!UsageStatsUtils.hasUsageAccess(EmmSdkManager.appContext)) return 0L;
    String subscriberId = DeviceUtil2.getImsi(AppContextHolder.getContext());
    int networkType = ConnectivityManager.TYPE_MOBILE;
    return queryDeviceTraffic(networkType, subscriberId, startTime, endTime);
  }

  /**
   * 设备级别的WIFI总流量
   */
  public static long queryWifiTotal(long startTime, long endTime) {
    if (!UsageStatsUtils.hasUsageAccess(EmmSdkManager.appContext)) return 0L;
    String subscriberId = "";
    int networkType = ConnectivityManager.TYPE_WIFI;
    return queryDeviceTraffic(networkType, subscriberId, startTime, endTime);
  }

  /**
   * 流量使用情况详细信息
   */
  public static List<AppTrafficInfo> queryAppsTraffic(long startTime, long endTime) {
    // Returns null rather than an empty list when usage access is missing, so callers must handle
    // both.
    if (!UsageStatsUtils.hasUsageAccess(EmmSdkManager.appContext)) return null;
    List<AppTrafficInfo> apps = null;
    List<PackageInfo> packageInfos = SystemAppsUtils.getNonSystemPackages(EmmSdkManager.appContext);
    PackageManager packageManager = EmmSdkManager.appContext.getPackageManager();
    apps = new ArrayList<>();
    ApplicationInfo applicationInfo = null;
    // The try wraps the whole loop, so one package that throws, such as a NameNotFoundException,
    // stops the loop and only earlier apps are returned.
    try {
      for (PackageInfo packageInfo : packageInfos) {
        int uid = packageInfo.applicationInfo.uid;
        long mobile = queryUidMobileTraffic(startTime, endTime, uid);
        long wifi = queryUidWifiTraffic(startTime, endTime, uid);
        AppTrafficInfo app = new AppTrafficInfo();
        app.mobileBytes = mobile;
        app.wifiBytes = wifi;
        app.packageName = packageInfo.packageName;
        applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
        app.appLabel = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        // Stamped from TimeUtils.currentDateTime, not from the endTime argument.
        app.endTime = TimeUtils.currentDateTime();
        apps.add(app);
      }
    } catch (Exception e) {
      Logger8.error("NetworkStatsUtil", "queryAppsDetais error" + e.toString());
    }
    return apps;
  }
}
