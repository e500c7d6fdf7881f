/*
 * Reports whether Build.BRAND, lowercased under Locale.ROOT so the device locale cannot change its
 * letters, equals either of two vendor names; any throwable yields false.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public class BrandUtils {

    public static boolean isHuaweiDevice() {
        boolean isHuawei = false;
        try {
            String brand = Build.BRAND.toLowerCase(Locale.ROOT);
            if ("huawei".equals(brand) || "honor".equals(brand)) {
                isHuawei = true;
            }
        } catch (Throwable t) {
        }
        return isHuawei;
    }
}
