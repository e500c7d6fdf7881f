package unnamed;

import android.os.Build;
import android.text.TextUtils;

/**
 * The maker of this device and the vendor ROM it runs, for the fixes and settings pages that only
 * apply to some of them. A ROM is told by the property or build string only it sets: MIUI
 * (ro.miui.ui.version.name), EMUI (ro.build.version.emui), ColorOS (ro.build.version.opporom),
 * Funtouch OS (ro.vivo.os.version), Flyme (the build display id).
 */
public class DeviceChecker {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOnePlus() {
        return "oneplus".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean hasProperty(String key) {
        return !TextUtils.isEmpty(SystemProperties.get(key));
    }

    /** MIUI */
    public static boolean isSpecialRom() {
        return hasProperty("ro.miui.ui.version.name");
    }

    /** EMUI */
    public static boolean isCustomRom() {
        return hasProperty("ro.build.version.emui");
    }

    /** ColorOS or Funtouch OS */
    public static boolean isVendorRom() {
        return hasProperty("ro.build.version.opporom") || hasProperty("ro.vivo.os.version");
    }

    /** Flyme */
    public static boolean isThirdPartyRom() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** The ROMs that grant floating windows through their own permission manager before Android 7.1. */
    public static boolean hasOverlayRomSupport() {
        return isSpecialRom() || isCustomRom() || isVendorRom() || isThirdPartyRom();
    }

    /** The makers of those ROMs, for builds that do not set the ROM's property. */
    public static boolean hasOverlayDeviceSupport() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return isXiaomi() || isHuawei() || "meizu".equals(maker) || "oppo".equals(maker) || "vivo".equals(maker);
    }

    /**
     * Huawei and Xiaomi send "close system dialogs" for the recents key before the app is paused,
     * so what follows it is delayed there.
     */
    public static boolean isDeviceNeedDelay() {
        return isHuawei() || isXiaomi();
    }

    /** MIUI reports a navigation bar in its full-screen gesture mode too, so it is not asked there. */
    public static boolean shouldCheckNavigationBar() {
        return !isSpecialRom();
    }

    /**
     * Dragging content between windows needs the multi-window support of Android 7.0 and later.
     */
    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
