/*
 * Full-screen lock view that the back key cannot dismiss. It closes when a local LOCK_VIEW_EXIT
 * broadcast arrives, or when SlotLockConfig reports on resume that the app is no longer locked for
 * the slot. Each resume also sends a LOCK_VIEW_CLOSE_DIALOG broadcast.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import unnamed.ResourceIds13;
import unnamed.SlotLockConfig;

/**
 *  Lock锁屏界面
 */
public class LockActivity extends Activity{

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds13.LayoutRes.obvivex_activity_lock);

        // Registered with LocalBroadcastManager, so only broadcasts sent in this process close the
        // screen; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver, new IntentFilter("com.nq.mdm.intent.action.LOCK_VIEW_EXIT"));
    }

    /**
     * Left empty, so back does nothing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("com.nq.mdm.intent.action.LOCK_VIEW_CLOSE_DIALOG"));
        // Checked on every resume, so the view ends once the lock is lifted.
        if (!SlotLockConfig.isAppLockedForSlot()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
