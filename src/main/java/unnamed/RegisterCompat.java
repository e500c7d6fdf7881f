/*
 * Adds this application's package name to the broadcast-registration whitelist held by the
 * framework's LoadedApk receiver resource, using reflection. init runs the work only on devices
 * that DeviceCapabilities marks compatible and only when the feature service enables it. It
 * handles three whitelist shapes: a String array, a List, and a Map of lists. Once it succeeds, or
 * once any check or step fails, a static flag makes later init calls return immediately.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 通过反射将本应用包名加入 LoadedApk.mReceiverResource 的广播注册白名单。
 */
public class RegisterCompat {
    /**
     * Starts true. It is cleared on ineligibility, on failure, or after a successful injection, so
     * the injection happens at most once per process.
     */
    private static boolean enabled = true;

    public static void init() {
        if (!enabled) {
            return;
        }
        if (!DeviceCapabilities.isCompatDevice()) {
            enabled = false;
            return;
        }
        // If the feature service cannot be reached, or its lookup throws, the feature counts as
        // disabled.
        if (!checkFeature()) {
            enabled = false;
            return;
        }
        try {
            injectPackageWhitelist();
        } catch (Throwable e) {
            enabled = false;
            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("RegisterCompat failed, error=", e.getMessage()));
        }
    }

    private static boolean checkFeature() {
        try {
            FeatureConfig daConfig = DingtalkBase.getInstance().getService();
            if (daConfig != null) {
                return daConfig.isRegisterCompatEnabled();
            }
            return false;
        } catch (Exception e) {
            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("failed to get key isRegisterCompatEnabled, error=", e.getMessage()));
            return false;
        }
    }

    @SuppressLint({"PrivateApi"})
    private static void injectPackageWhitelist() throws Throwable {
        Context base = DingtalkBase.getInstance().getApplication().getBaseContext();
        // Only a base context whose class is exactly ContextImpl has the mPackageInfo field read
        // below. Any other context returns without clearing enabled, so a later init call tries
        // again.
        if (!TextUtils.equals("ContextImpl", base.getClass().getSimpleName())) {
            return;
        }
        Class<?> mReceiverResourceClazz = Class.forName("android.app.LoadedApk");
        Field mReceiverResourceField = mReceiverResourceClazz.getDeclaredField("mReceiverResource");
        mReceiverResourceField.setAccessible(true);

        Class<?> mClazz = Class.forName("android.app.ContextImpl");
        Field mPackageInfoField = mClazz.getDeclaredField("mPackageInfo");
        mPackageInfoField.setAccessible(true);

        Object mPackageInfoValue = mPackageInfoField.get(base);
        Object mReceiverResourceValue = mReceiverResourceField.get(mPackageInfoValue);

        // Tries the map-style field name first, then the array or list name, searching
        // superclasses for each. If both are missing, the setAccessible call below throws a
        // NullPointerException, and init catches it and disables the feature.
        Field whitelistField = findField(mReceiverResourceValue.getClass(), "mWhiteListMap");
        if (whitelistField == null) {
            whitelistField = findField(mReceiverResourceValue.getClass(), "mWhiteList");
        }

        whitelistField.setAccessible(true);

        Object whitelistObj = whitelistField.get(mReceiverResourceValue);
        if (whitelistObj instanceof String[]) {
            String[] whitelist = (String[]) whitelistObj;
            // Arrays cannot grow, so a copy one slot longer, holding the package name last,
            // replaces the field value. For example, a whitelist of 3 names becomes 4.
            String[] newWhitelist = new String[whitelist.length + 1];
            System.arraycopy(whitelist, 0, newWhitelist, 0, whitelist.length);
            newWhitelist[newWhitelist.length - 1] = base.getPackageName();

            whitelistField.set(mReceiverResourceValue, newWhitelist);
        } else if (whitelistObj instanceof java.util.List) {
            java.util.List whitelist = (java.util.List) whitelistObj;
            // A list whitelist is changed in place.
            whitelist.add(base.getPackageName());
        } else if (whitelistObj instanceof java.util.Map) {
            java.util.Map whitelist = (java.util.Map) whitelistObj;
            // The list is stored under the Integer key 0. It is created and stored if absent.
            java.util.List allowlist = (java.util.List) whitelist.get(0);
            if (allowlist == null) {
                allowlist = new java.util.ArrayList();
                whitelist.put(0, allowlist);
            }
            allowlist.add(base.getPackageName());
        }
        // Set even when the whitelist had none of the three shapes and nothing was added.
        enabled = false;
        TraceLogger2.logError("dingtalkbase", null, "Register compat completed");
    }

    /**
     * Walks from clazz up through its superclasses until a class declares the field. Returns null
     * after passing the top of the hierarchy.
     */
    private static Field findField(Class<?> clazz, String key) {
        do {
            try {
                if (clazz != null) {
                    return clazz.getDeclaredField(key);
                }
                return null;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        } while (true);
    }
}
