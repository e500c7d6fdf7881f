/*
 * Static helpers that decide whether a global float window can be shown and which WindowManager
 * window type it should use. Both depend on the SDK level and, from KITKAT up to but not including
 * N_MR1, on whether the ROM or device reports overlay support.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.Manifest;
import android.os.Build;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.DeviceChecker;
import unnamed.DingtalkBase;
import unnamed.PermissionUtils3;

public class FloatWindowUtil {

    /**
     * Source-only marker for the int window types returned by getFloatWindowType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FloatWindowType {
    }

    /**
     * 是否支持全局悬浮窗
     */
    public static boolean isFloatWindowSupported() {
        // Below KITKAT, float windows are never reported as supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isSupported = true;
            // Before N_MR1, support also needs either the ROM or the device check to pass.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                    && !DeviceChecker.hasOverlayRomSupport()
                    && !DeviceChecker.hasOverlayDeviceSupport()) {
                isSupported = false;
            }

            if (isSupported && PermissionUtils3.hasPermissions(DingtalkBase.getInstance().getApplication(), new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW})) {
                isSupported = false;
            }
            return isSupported;
        } else {
            return false;
        }
    }

    public static @FloatWindowType
    int getFloatWindowType() {
        // Stays TYPE_SYSTEM_ALERT below KITKAT, from N_MR1 up to but not including O, and from
        // KITKAT to N_MR1 when overlay support is reported.
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The same condition as in isFloatWindowSupported: from KITKAT up to but not including
            // N_MR1 with no overlay support, a toast window is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                    && !DeviceChecker.hasOverlayRomSupport()
                    && !DeviceChecker.hasOverlayDeviceSupport()) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        return type;
    }
}
