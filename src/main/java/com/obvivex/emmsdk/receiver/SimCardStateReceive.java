package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.AppContextHolder;
import unnamed.Logger8;
import unnamed.ViolationUtil;

/**
 * Listens for SIM card changes (inserted, removed, swapped) and runs the compliance check, which covers the SIM
 * (IMSI) violation.
 */
public class SimCardStateReceive extends BroadcastReceiver {
    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    private static SimCardStateReceive receiver;

    public static synchronized void registerStateReceiver() {
        Context context = AppContextHolder.getContext();
        if (receiver != null || context == null) {
            return;
        }
        receiver = new SimCardStateReceive();
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_SIM_STATE_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger8.info("SimCardStateReceive", "sim state " + intent.getStringExtra("ss"));
        ViolationUtil.startViolationCheck(context);
    }
}
