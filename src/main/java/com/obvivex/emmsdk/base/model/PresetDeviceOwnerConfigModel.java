package com.obvivex.emmsdk.base.model;

/**
 * The device-owner configuration preset with the app (JSON, read by DeviceOwnerManager): the
 * restrictions applied when the app becomes device owner (1 disables the function) and how the
 * app works as owner.
 */
public class PresetDeviceOwnerConfigModel {
    private RestrictConfig restrictConfig;
    private AppConfig appConfig;

    public RestrictConfig getRestrictConfig() {
        return restrictConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /** Restrictions: 1 disables the function, any other value leaves it allowed. */
    public static class RestrictConfig {
        private int disableBluetooth;
        private int disableCamera;
        private int disableDateAndTime;
        private int disableGPS;
        private int disableResetFactory;
        private int disableSD;
        private int disableSafeMode;
        private int disableUnknowApp;
        private int disableUsbDebug;
        private int disableUsbMTP;

        public int getDisableBluetooth() {
            return disableBluetooth;
        }

        public int getDisableCamera() {
            return disableCamera;
        }

        public int getDisableDateAndTime() {
            return disableDateAndTime;
        }

        public int getDisableGPS() {
            return disableGPS;
        }

        public int getDisableResetFactory() {
            return disableResetFactory;
        }

        public int getDisableSD() {
            return disableSD;
        }

        public int getDisableSafeMode() {
            return disableSafeMode;
        }

        public int getDisableUnknowApp() {
            return disableUnknowApp;
        }

        public int getDisableUsbDebug() {
            return disableUsbDebug;
        }

        public int getDisableUsbMTP() {
            return disableUsbMTP;
        }
    }

    /** removeDeviceOwner 0 keeps the preset after a wipe; workInNewUser 0 works in the device owner's user. */
    public static class AppConfig {
        private int removeDeviceOwner;
        private int workInNewUser;

        public int getRemoveDeviceOwner() {
            return removeDeviceOwner;
        }

        public int getWorkInNewUser() {
            return workInNewUser;
        }
    }
}
