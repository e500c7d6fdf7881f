/*
 * Re-runs the network policy through HookNetworkUtil.hookNetwork whenever a broadcast arrives
 * while an active network exists, so the native interception verdict follows connection changes.
 */
package com.nq.sandboxImpl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nq.sandbox.jni.HookNetworkUtil;

import unnamed.SandboxLog;

public final class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        SandboxLog.logDebug("NetworkChangedReceiver", "==onReceive==");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // With no active network the broadcast is ignored, and the last verdict stays in
            // effect until a network comes up.
            if (activeNetwork != null) {
                SandboxLog.logDebug("NetworkChangedReceiver", "==onReceive==networkChanged==" + activeNetwork);
                HookNetworkUtil.hookNetwork();
            }
        }
    }

}
