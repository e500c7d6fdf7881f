/*
 * Holds the latest list of DeviceStatus entries in a lazily created shared instance and maps
 * integer device codes to DeviceType values that carry a name string resource. Callers store
 * statuses with setStatuses, then getOnlineDeviceTypes reads whatever list was last set and
 * reports the devices whose status is 1.
 */
package com.alibaba.android.dingtalkbase.models;

import com.alibaba.wukong.im.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds14;

public class DeviceStatusModel {

    public static enum DeviceType {
        DEVICE_TYPE_DEFAULT(0, ResourceIds14.string.device_default),
        DEVICE_TYPE_WEB(1, ResourceIds14.string.device_web),
        DEVICE_TYPE_ANDROID(2, ResourceIds14.string.device_android),
        DEVICE_TYPE_IOS(3, ResourceIds14.string.device_ios),
        DEVICE_TYPE_MAC(4, ResourceIds14.string.device_mac),
        DEVICE_TYPE_WIN(5, ResourceIds14.string.device_win),
        DEVICE_TYPE_IPAD(6, ResourceIds14.string.dt_device_ipad);

        DeviceType(int code, int namesRes) {
            mCode = code;
            mStringRes = namesRes;
        }

        public int getNameRes() {
            return mStringRes;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Indexes values() by position, which matches because each constant's code equals its
         * ordinal; a code outside 0 to 6, such as -1 or 7, maps to DEVICE_TYPE_DEFAULT.
         */
        public static DeviceType valueOf(int code) {
            return (code < 0 || code >= values().length) ? values()[0] : values()[code];
        }
        
        private int mCode;
        private int mStringRes;
    }

    /**
     * Stores the caller's list itself and is null until setStatuses is first called.
     */
    private List<? extends DeviceStatus> statuses;

    private static DeviceStatusModel instance;

    public static DeviceStatusModel getInstance() {
        if (instance == null) {
            instance = new DeviceStatusModel();
        }
        return instance;
    }

    public void setStatuses(List<? extends DeviceStatus> statuses) {
        this.statuses = statuses;
    }

    // status 1 means online
    @Deprecated
    public boolean isOnline() {
        // Looks only at the first entry; a null or empty list gives false.
        return !(statuses != null && statuses.size() > 0) ? false : (statuses.get(0).status() == 1);
    }

    public DeviceType getDeviceType(int code) {
        return DeviceType.valueOf(code);
    }

    public List<DeviceType> getOnlineDeviceTypes() {
        // Returns null, not an empty list, when no statuses are stored; entries (type 1, status
        // 1), (type 2, status 0), (type 9, status 1) give [DEVICE_TYPE_WEB, DEVICE_TYPE_DEFAULT].
        List<DeviceType> deviceTypes = null;

        if (statuses != null && !statuses.isEmpty()) {
            deviceTypes = new ArrayList<DeviceType>();
            for (DeviceStatus deviceStatus : statuses) {
                if (deviceStatus != null && deviceStatus.status() == 1) {
                    deviceTypes.add(DeviceType.valueOf(deviceStatus.deviceType()));
                }
            }
        }
        return deviceTypes;
    }

}
