package com.alibaba.laiwang.xpn.utils;

import android.os.Build;

/**
 * Which maker's system the device runs, from its manufacturer and brand.
 */
public class RomUtils {

    private static boolean is(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomiRom() {
        return is("xiaomi", "redmi");
    }

    public static boolean isHuaweiRom() {
        return is("huawei", "honor");
    }

    public static boolean isOppoRom() {
        return is("oppo", "realme");
    }

    public static boolean isOnePlusRom() {
        return is("oneplus");
    }

    public static boolean isVivoRom() {
        return is("vivo");
    }
}
