/*
 * Answers, for each push channel, whether this device can use it, and holds a process-wide debug
 * flag that the receivers in this package check before logging. Each check starts from false and
 * asks RomUtils about the device ROM. Where the ROM matches, it also makes the vendor SDK's own
 * support call. Any failure is swallowed, so a broken or absent check reports false instead of
 * propagating.
 */
package com.alibaba.laiwang.xpn;

import android.content.Context;
import android.os.Build;

import com.alibaba.laiwang.xpn.utils.RomUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.vivo.push.PushClient;

import unnamed.MiuiPushSupport;
import unnamed.OppoPushSupport;

public class XpnUtils {

    /**
     * Shared by every receiver's logging guard and off by default; only setDebug changes it.
     */
    private static boolean isDebug = false;

    public synchronized static boolean isSupportMIUIPush(Context context) {

        boolean ret = false;
        // Throwable rather than Exception is caught, so an Error such as NoClassDefFoundError from
        // an absent SDK class still yields false.
        try {
            if (RomUtils.isXiaomiRom()) {
                ret = MiuiPushSupport.isSupported(context);
            }
        } catch (Throwable e) {
        }

        return ret;

    }

    public synchronized static boolean isSupportHuaweiPush(Context context) {

        boolean ret = false;
        try {
            // Only the ROM check decides here; no SDK call is made and the context is unused.
            ret = RomUtils.isHuaweiRom();
        } catch (Throwable e) {
        }

        return ret;

    }

    public synchronized static boolean isSupportFCM(Context context) {
        boolean ret = false;
        try {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            // Both conditions must hold: API level 19 or later and a SUCCESS code, so any other
            // ConnectionResult code, such as SERVICE_MISSING, gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && resultCode == ConnectionResult.SUCCESS) {
                ret = true;
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    public synchronized static boolean isSupportOPPOPush(Context context) {

        boolean ret = false;
        try {
            if (RomUtils.isOppoRom() || RomUtils.isOnePlusRom()) {
                ret = OppoPushSupport.isSupported(context);
            }
        } catch (Throwable e) {
        }

        return ret;
    }

    public synchronized static boolean isSupportVivoPush(Context context) {
        boolean ret = false;
        try {
            // A null context short-circuits to false before PushClient is touched; unlike the
            // other checks, only Exception is caught here, so an Error reaches the caller.
            if (context != null && RomUtils.isVivoRom()) {
                ret = PushClient.getInstance(context).isSupport();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public synchronized static void setDebug(boolean debug) {
        isDebug = debug;
    }

}
