package unnamed;

import android.os.Build;

/**
 * The maker of this device, for the fixes and settings pages that only apply to one vendor.
 */
public class DeviceChecker {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Dragging content between windows needs the multi-window support of Android 7.0 and later.
     */
    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * On these devices the system-dialogs broadcast of the recent-apps key comes before the
     * activity stops, so what depends on the stop is checked a moment later.
     */
    public static boolean isDeviceNeedDelay() {
        return isHuawei();
    }
}
