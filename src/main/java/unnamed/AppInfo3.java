/*
 * Looks up facts about the running app's own package through its Context, turning each failure
 * into a printed stack trace and a fallback value. getVersionName keeps the first non-empty result
 * in a static field and returns it on later calls. The other two lookups ask the package manager
 * again on every call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class AppInfo3 {
    private static String versionName = "";

    /**
     * If the lookup throws, versionName stays "", so the next call tries again. Once a non-empty
     * name is stored, the context argument is ignored.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getPackageName(Context context) {
        String pkgName = "";

        try {
            pkgName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgName;
    }

    /**
     * Returns null when the key is absent. It also returns null when the manifest declares no
     * meta-data at all: info.metaData is then null, and the exception from getString is caught.
     */
    public static String getMetaData(Context context, String key) {
        String value = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            value = metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
