/*
 * Listens for one clear-key result broadcast and clears app data through ViolationHandler2 when
 * its processResult extra is true. register() creates one shared instance on its first call and
 * registers it on the holder's context; later calls do nothing.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import unnamed.AppContextHolder;
import unnamed.Logger8;
import unnamed.ViolationHandler2;

public class ClearCipherReceiver extends BroadcastReceiver {
    /**
     * Set once by register(), so the receiver is registered at most once per process.
     */
    private static ClearCipherReceiver instance;
    private static final String TAG = ClearCipherReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger8.log(TAG, "[NPLY] onReceive onReceive =" + intent);
        // A missing extra reads as false, so data is cleared only on an explicit true.
        if(intent.getBooleanExtra("processResult",false)){
            boolean reuslt = intent.getBooleanExtra("processResult",false);
            Logger8.log(TAG, "[NPLY] ClearCipherReceiver 接收钉密讯清除密钥结果=="+reuslt);
            if(reuslt){
                ViolationHandler2.clearData(context);
            }

        }
    }

    public static void register() {
        if (instance == null) {
            instance = new ClearCipherReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dingsecretmsg.clearCipher");
            // API 33+ requires an export flag; not exported keeps other apps' broadcasts from
            // reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContextHolder.getContext().registerReceiver(instance, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AppContextHolder.getContext().registerReceiver(instance, filter);
            }
        }
    }

}
