/*
 * Bound service whose AIDL binder turns each call into one operation on either the mode controller
 * or the DeviceOwnerManager singleton, always passing the application context. Method names and
 * log texts differ from what they run, so each method must be read by its body. Most boolean
 * setters pass the negation of their argument to a disallow or hide call. The service holds no
 * state beyond the single binder it hands out.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.data.ApnSetting;

import com.obvivex.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.obvivex.emmsdk.service.aidl.IDeviceOwnerInterface;

import unnamed.AppContextHolder;
import unnamed.DeviceOwnerManager;
import unnamed.Logger8;
import unnamed.ServiceLocator4;

public class DeviceOwnerService extends Service {

    /**
     * Public so other code can use the same log tag; every method here logs under it.
     */
    public static final String logTag = DeviceOwnerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger8.info(logTag, "DeviceOwnerService onCreate");
    }

    /**
     * One stub is created per service instance and returned from every onBind, so all bound
     * clients share it.
     */
    IDeviceOwnerInterface.Stub binder = new IDeviceOwnerInterface.Stub() {

        // Calls the mode controller's setEnabled with false; lockDevice is the same call with
        // true.
        @Override
        public final void wipeDevice() {
            Logger8.info(logTag, "switchToDeviceOwner");
            ServiceLocator4.getModeController().setEnabled(AppContextHolder.getContext(), false);
        }

        /**
         * 进入工作环境
         */
        @Override
        public final void lockDevice() {
            // Passes true to the mode controller's setEnabled, the reverse of wipeDevice.
            Logger8.info(logTag, "switchToProfileOwner");
            ServiceLocator4.getModeController().setEnabled(AppContextHolder.getContext(), true);
        }

        // Forwards to disallowFactoryReset with the argument negated: true becomes false and false
        // becomes true.
        @Override
        public final void setCameraDisabled(boolean enable) {
            Logger8.info(logTag, "restrictFactoryReset enable = " + enable);
            DeviceOwnerManager.getInstance().disallowFactoryReset(AppContextHolder.getContext(), !enable);
        }

        // Forwards to hideSystemUpdateApps with the argument negated, so passing false hides the
        // update apps.
        @Override
        public final void setWifiDisabled(boolean enable) {
            Logger8.info(logTag, "restrictSystemUpdate enable = " + enable);
            DeviceOwnerManager.getInstance().hideSystemUpdateApps(AppContextHolder.getContext(), !enable);
        }

        // Forwards to disallowSafeMode with the argument negated.
        @Override
        public final void setBluetoothDisabled(boolean enable) {
            Logger8.info(logTag, "restrictSafeMode enable = " + enable);
            DeviceOwnerManager.getInstance().disallowSafeMode(AppContextHolder.getContext(), !enable);
        }

        /**
         * 擦除设备
         */
        @Override
        public final void setPolicyMode(int flag) {
            // The flag is passed to wipeDevice unchanged; unlike the setters there is no negation.
            Logger8.info(logTag, "wipeData flag = " + flag);
            DeviceOwnerManager.getInstance().wipeDevice(AppContextHolder.getContext(), flag);
        }

        /**
         * 添加Apn
         */
        @Override
        public final int addApn(ApnSetting apnSetting) {
            // The log call runs toString on the argument first, so a null ApnSetting throws
            // NullPointerException before the manager is called; otherwise the manager's int
            // result is returned.
            Logger8.info(logTag, "addOverrideApn apnSetting = " + apnSetting.toString());
            return DeviceOwnerManager.getInstance().addOverrideApn(AppContextHolder.getContext(), apnSetting);


        }

        /**
         * 是否创建工作空间
         */
        @Override
        public final boolean isDeviceSecure() {
            // Returns true unless a preset config exists and its app config reports workInNewUser
            // equal to 0; a null preset config also gives true.
            Logger8.info(logTag, "isWorkInProfileByDeviceOwner");
            boolean flag = true;
            PresetDeviceOwnerConfigModel deviceOwnerConfigModel = DeviceOwnerManager.getInstance().getPresetConfig(AppContextHolder.getContext());
            if (deviceOwnerConfigModel != null && deviceOwnerConfigModel.getAppConfig().getWorkInNewUser() == 0) {
                flag = false;
                Logger8.info(logTag, "isWorkInProfileByDeviceOwner workInDeviceOwner");
            }
            return flag;
        }

        /**
         * 热点
         */
        @Override
        public final void setUsbDisabled(boolean enable) {
            Logger8.info(logTag, "restrictHotSpot enable = " + enable);
            // Negates the argument into disallowHotSpot, so true leaves the hotspot allowed.
            DeviceOwnerManager.getInstance().disallowHotSpot(AppContextHolder.getContext(), !enable);
        }

        /**
         * SMS
         */
        @Override
        public final void setMicDisabled(boolean enable) {
            Logger8.info(logTag, "restrictSMS enable = " + enable);
            // Negates the argument into disallowSms.
            DeviceOwnerManager.getInstance().disallowSms(AppContextHolder.getContext(), !enable);
        }

        /**
         * TEL
         */
        @Override
        public final void setScreenCaptureDisabled(boolean enable) {
            Logger8.info(logTag, "restrictTEL enable = " + enable);
            // Negates the argument into disallowOutgoingCalls.
            DeviceOwnerManager.getInstance().disallowOutgoingCalls(AppContextHolder.getContext(), !enable);
        }

        /**
         * MTP
         */
        @Override
        public final void setNfcDisabled(boolean enable) {
            Logger8.info(logTag, "restrictUsbTransfer enable = " + enable);
            // Negates the argument into disallowMtp.
            DeviceOwnerManager.getInstance().disallowMtp(AppContextHolder.getContext(), !enable);
        }

    };


    @Override
    public IBinder onBind(Intent mintent) {

        Logger8.info(logTag, "DeviceOwnerService onBind ");

        // The same binder is returned whatever the intent holds.
        return binder;
    }

    @Override
    public int onStartCommand(Intent mintent, int mflags, int startId) {
        Logger8.info(logTag, "DeviceOwnerService onStartCommand");

        // Start requests add nothing here; the superclass decides the restart behaviour it
        // returns.
        return super.onStartCommand(mintent, mflags, startId);
    }


    @Override
    public void onDestroy() {
        Logger8.info(logTag, "DeviceOwnerService onDestroy ");
        super.onDestroy();
    }


}
