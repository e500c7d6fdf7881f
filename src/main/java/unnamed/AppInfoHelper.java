/*
 * Reads and caches this app's label and version name from the PackageManager, opens the system
 * app-details settings screen, and reports whether the current process is the main one and whether
 * the app is debuggable. The label and version sit in static fields guarded by the class lock, so
 * only the first successful lookup queries the PackageManager. A failed lookup leaves the cache
 * empty and is retried on the next call. The process check looks up the current pid in the
 * running-process list and falls back to the package name when that list is unavailable.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class AppInfoHelper {

    private static String appName = null;
    private static String appVersion = null;

    /**
     * Returns the cached label when present; otherwise resolves the application's labelRes through
     * the app resources. On any failure it logs and returns null, caching nothing.
     */
    public static synchronized String getAppName(Context context) {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the manifest label is a literal string instead of a resource, and
            // getString(0) then throws; the catch below turns that into a null result.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
            return appName;
        } catch (Exception e) {
            LogUtil.logException("HOME", "AppInfoHelper", "getAppName:", e);
        }
        return null;
    }

    /**
     * Unlike getAppName, a failure yields an empty string rather than null. A null versionName is
     * stored, but TextUtils treats it as empty, so it is looked up again on the next call.
     */
    public static synchronized String getAppVersion(Context context) {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            return appVersion;
        } catch (Exception e) {
            LogUtil.logException("HOME", "AppInfoHelper", "getAppVersion:", e);
        }
        return "";
    }

    public static void openAppSettings(Context context) {
        Intent mIntent = new Intent();
        // NEW_TASK is required because the context passed in may be an Application or Service
        // instead of an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings screen picks the app from a package-scheme URI built from this app's
        // package name.
        mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(mIntent);
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = getProcessName(context);
        // Processes declared with a leading colon run under names like "com.example:push", so any
        // colon marks a secondary process. An empty name also counts as not main.
        if (TextUtils.isEmpty(processName) || processName.contains(":")) {
            return false;
        }
        return true;
    }

    /**
     * If ActivityManager or its process list is unavailable, or the pid is not found, the package
     * name is returned, which makes isMainProcess report true.
     */
    private static String getProcessName(Context context) {
        String currentProcessName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return currentProcessName;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos == null) {
            return currentProcessName;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == pid) {
                currentProcessName = processInfo.processName;
                break;
            }
        }
        return currentProcessName;
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pinfo != null) {
                // Tests the FLAG_DEBUGGABLE bit set by android:debuggable. Any lookup failure
                // leaves the result false.
                debuggable = (pinfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }
}
