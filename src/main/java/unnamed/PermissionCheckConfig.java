/*
 * Reads feature switches that decide whether permission checks run, with device- and OS-specific
 * keys for each permission.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class PermissionCheckConfig {

    private static boolean enabled = false;

    public static boolean isNecessaryPermissionCheckEnabled(Context context) {
        // Both the app's target SDK and the running OS must be at least 23; an unknown target SDK
        // of -1 yields false.
        if (PermissionUtils4.getTargetSdkVersion(context) >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FeatureSwitch.isFeatureOpen("necessary_permission_check_enabled");
        }
        return false;
    }

    public static boolean isPermissionCheckEnabledFor(Context context, String permission) {
        if (context != null && !TextUtils.isEmpty(permission)) {
            if (FeatureSwitch.isFeatureOpen("permission_check_enabled")) {
                // Three switches must all be open: the global one, then a per-manufacturer key
                // such as "android.permission.CAMERA_v2_" plus Build.MANUFACTURER, then a per-OS
                // key such as "android.permission.CAMERA-v2-28".
                String check_permission = permission + "_v2_" + Build.MANUFACTURER;
                if (FeatureSwitch.isFeatureOpen(check_permission)) {
			        String check_permission_sub = permission + "-v2-" + android.os.Build.VERSION.SDK_INT;
			        if (FeatureSwitch.isFeatureOpen(check_permission_sub)) {
	                	return true;
		            }
                }
            }
        }
        return false;
    }
}
