/*
 * Handles broadcasts by only reading the shared app context and discarding it; an exception from
 * that read is logged and swallowed.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppContextHolder;
import unnamed.Logger8;

public class WifiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			AppContextHolder.getContext();
		}catch (Exception e) {
			Logger8.debug("WifiReceiver", "WifiReceiver----" + e.toString());
		}
	}
}
