package com.nq.mdm.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The device administrator of the EMM client (declared with res/xml/obvivex_device_admin.xml).
 * Its component names the admin in every DevicePolicyManager call.
 */
public class DeviceManagerReceiver extends DeviceAdminReceiver {

    public static ComponentName getReceiverComponent(Context context) {
        return new ComponentName(context, DeviceManagerReceiver.class);
    }

    public static ComponentName getAdminComponent(Context context) {
        return getReceiverComponent(context);
    }

    /**
     * Finishes removing the device from management on a worker thread. The service is named by
     * class name so this receiver does not link the policy code it runs.
     */
    public static void startRemoveDeviceService(Context context) {
        context.startService(new Intent().setClassName(context, "com.obvivex.emmsdk.service.RemoveDeviceService"));
    }
}
