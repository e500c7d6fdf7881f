/*
 * Reads this app's label, version name and package name from PackageManager once and caches each
 * one in a static field, so later calls return the cache without using the Context. Each getter is
 * synchronized on the class and returns null if the lookup throws. A null or empty value is not
 * treated as cached, so the next call looks it up again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfoUtil
{
    private static String appLabel;
    private static String versionName;
    private static String packageName;
    private static long lastCheckTime = 0L;

    public static synchronized String getAppLabel(Context context)
    {
        if (!TextUtils.isEmpty(appLabel))
        {
            return appLabel;
        }
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // An app label given as plain text has labelRes 0. It is then read through
            // PackageManager instead of the resources.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appLabel = labelRes != 0 ? context.getResources().getString(labelRes)
                    : String.valueOf(packageManager.getApplicationLabel(packageInfo.applicationInfo));
            return appLabel;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized String getVersionName(Context context) {

        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static synchronized String getPackageName(Context context) {

        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
