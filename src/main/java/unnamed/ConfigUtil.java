package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the build configuration the manifest carries as application meta-data. */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** The meta-data value under key as text; "" when absent. */
    public static String getString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                Object value = metaData.get(key);
                return value == null ? "" : String.valueOf(value);
            }
        } catch (Exception e) {
            Logger8.error("ConfigUtil", "read meta-data " + key + " exception:" + e);
        }
        return "";
    }
}
