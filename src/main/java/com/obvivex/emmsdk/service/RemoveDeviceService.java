/*
 * Calls DeviceAdminHelper.completeRegistration on the IntentService worker thread for every start,
 * without reading the intent.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import unnamed.DeviceAdminHelper;

public class RemoveDeviceService extends IntentService {
    public RemoveDeviceService() {
        super("RemoveDeviceService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        DeviceAdminHelper.getInstance(getApplicationContext()).completeRegistration(getApplicationContext());
    }
}
