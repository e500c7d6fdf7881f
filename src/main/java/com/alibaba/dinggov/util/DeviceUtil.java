/*
 * Detects the phone brand from Build.BRAND and declares string constants for the known brands,
 * which lint can check.
 */
package com.alibaba.dinggov.util;

import android.os.Build;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceUtil {

    /**
     * With SOURCE retention this StringDef only lets lint restrict String values to these six
     * constants; nothing of it remains at runtime.
     */
    @StringDef({DeviceBrand.huawei, DeviceBrand.meizu, DeviceBrand.oppo, DeviceBrand.vivo,DeviceBrand.xiaomi,DeviceBrand.unknown})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceBrand {
        String huawei = "huawei";

        String meizu = "meizu";

        String oppo = "oppo";

        String xiaomi = "xiaomi";

        String vivo = "vivo";

        String unknown = "unknown";

    }

    /**
     * Lower-cases Build.BRAND first, so "Xiaomi" also matches; any Throwable, such as one from a
     * null brand, yields false.
     */
    public static boolean isXiaomi(){
        boolean result = false;
        try {
            result = Build.BRAND.toLowerCase().equals("xiaomi");
        }catch (Throwable error){
        }
        return result;
    }

    /**
     * Follows the same rule as isXiaomi, for "meizu".
     */
    public static boolean isMeizu(){
        boolean result = false;
        try {
            result = Build.BRAND.toLowerCase().equals("meizu");
        }catch (Throwable error){
        }
        return result;
    }
}
