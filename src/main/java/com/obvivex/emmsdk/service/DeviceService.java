/*
 * For every intent it receives, runs the out-of-contact violation check on the application context
 * and only logs any exception it throws.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.AppCleanupUtil;
import unnamed.Logger8;

public class DeviceService extends IntentService {
	private static final String logTag = DeviceService.class.getSimpleName();

	public DeviceService() {
		super("com.nq.mdm.DeviceService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			AppCleanupUtil.checkOutOfContactViolation(this.getApplicationContext());
		} catch (Exception e) {
			Logger8.info(logTag, "check out of contact violation exception:"+e);
		}
	}
	
}
