package com.obvivex.emmsdk.api;

import android.content.Context;
import android.os.Messenger;

/**
 * The edition switches of the EMM that the host app sets at start (all off by default): the
 * app-policy mode ("disabled": apps are governed by the app-policy table and a violation is
 * confirmed again after a minute), the international edition and industry variant, the regional
 * device build, and the device-admin mode; and the messenger through which the app-config service
 * asks the host to sign in.
 */
public final class EmmInternal {
    private static volatile boolean disabled;
    private static volatile boolean internationalRestricted;
    private static volatile boolean internationalIndustry;
    private static volatile boolean regionDevice;
    private static volatile boolean deviceAdminMode;
    private static volatile boolean loginRequested;
    private static volatile Messenger messenger;

    private EmmInternal() {
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static void setDisabled(boolean value) {
        disabled = value;
    }

    public static boolean isInternationalRestricted() {
        return internationalRestricted;
    }

    public static void setInternationalRestricted(boolean value) {
        internationalRestricted = value;
    }

    public static boolean isInternationalIndustry() {
        return internationalIndustry;
    }

    public static void setInternationalIndustry(boolean value) {
        internationalIndustry = value;
    }

    public static boolean isRegionDevice(Context context) {
        return regionDevice;
    }

    public static void setRegionDevice(boolean value) {
        regionDevice = value;
    }

    public static boolean isDeviceAdminMode() {
        return deviceAdminMode;
    }

    public static void setDeviceAdminMode(boolean value) {
        deviceAdminMode = value;
    }

    /** Records that the host must sign the user in, and where to answer. */
    public static void setMessenger(boolean requested, Messenger target) {
        loginRequested = requested;
        messenger = target;
    }

    public static boolean isLoginRequested() {
        return loginRequested;
    }

    public static Messenger getMessenger() {
        return messenger;
    }
}
