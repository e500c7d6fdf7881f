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
}
