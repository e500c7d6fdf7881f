/*
 * Helpers for SMS handling. One strips characters outside the basic plane from text. The other
 * finds the app that receives the SMS_DELIVER broadcast.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

public final class SmsReceiverUtil {
  private static long lastCheckTime = 0l;

  // 过滤字符串中的emojis
  public static String stripSurrogates(String text) {
    // The first range runs from U+10000 to U+10FFFF as surrogate pairs, and the second matches
    // lone surrogates. So every supplementary character, including most emoji, and every unpaired
    // surrogate is removed.
    return text.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
  }

  /**
   * 获取接收SMS_DELIVER广播且包名含android的应用包名，找不到时返回com.android.mms
   */
  public static String getSmsReceiverPackage() {
    PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
    List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(new Intent("android.provider.Telephony.SMS_DELIVER"), 32);
    // Returned when the query gives no receivers or none matches.
    String packageName = "com.android.mms";
    if ((receivers != null) && (0 < receivers.size())) {
    	// The first receiver in query order whose package name contains "android" is taken. A
    	// package without that substring never matches, whatever it handles.
    	for (Iterator<ResolveInfo> iterator = receivers.iterator(); iterator.hasNext();) {
        ResolveInfo resolveInfo = iterator.next();
        if ((resolveInfo != null) && (resolveInfo.activityInfo != null) && (resolveInfo.activityInfo.packageName != null)
            && (resolveInfo.activityInfo.packageName.contains("android"))) {
          packageName = resolveInfo.activityInfo.packageName;
          break;
        }
      }
    }
    return packageName;
  }
}
