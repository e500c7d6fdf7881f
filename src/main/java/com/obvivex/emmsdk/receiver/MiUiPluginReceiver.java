/*
 * On the MIUI plugin status broadcast, binds the MIUI service and, after two seconds on a
 * dedicated HandlerThread, checks whether the service is available. If it is, it calls isSupported
 * and then checkNameForUser for the plugin package and for this app. It then starts
 * PluginStatusUploadService with the resulting status under the plugin label MIUI. The thread
 * quits once its single task ends, whether or not a RemoteException occurs.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.obvivex.emm.aidl.MiuiAidlService;
import com.obvivex.emmsdk.service.PluginStatusUploadService;

import unnamed.AppContextHolder;
import unnamed.Logger8;

/**
 * 小米插件激活的广播接收器
 *
 */
public class MiUiPluginReceiver extends BroadcastReceiver {

    private static final String TAG = MiUiPluginReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Logger8.log(TAG, "miui plugin receiver");
        if (action == null) {
            Logger8.log(TAG, "miui plugin receiver action is null");
        } else {

            // This is a substring test: it matches the full action string and also any action that
            // is only part of it.
            if ("com.obvivex.miuiplugin.status".contains(action)) {
                Logger8.log(TAG, "miui plugin receiver action");
                // Nothing is scheduled when binding reports failure, so no status is uploaded.
                if (AppContextHolder.bindMiuiService()) {
                    Logger8.log(TAG, "miui plugin receiver is binding");
                    final HandlerThread handlerThread = new HandlerThread("miui_plugin");
                    handlerThread.start();
                    // The task runs on the new thread's looper, not the main thread, and reads
                    // getMiuiService only after the 2000 ms delay.
                    Handler handler = new Handler(handlerThread.getLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean miuiStatus = false;
                            try {
                                MiuiAidlService service = AppContextHolder.getMiuiService();
                                Logger8.log(TAG, "miui plugin receiver thread running");
                                if (service != null) {
                                    // The status is true as soon as a service object exists; if a
                                    // later call throws RemoteException, the upload below is
                                    // skipped.
                                    miuiStatus = true;
                                    service.isSupported();
                                    Logger8.log(TAG, "miui plugin receiver get aidlService is ok");
                                    service.checkNameForUser("com.obvivex.emm.miuiplugin", 29);
                                    service.checkNameForUser(context.getPackageName(), 29);
                                }
                                Logger8.log(TAG, "miui plugin upload state: " + miuiStatus);
                                //上传miui插件激活状态
                                Intent intent2 = new Intent(context.getApplicationContext(),
                                        PluginStatusUploadService.class);
                                intent2.putExtra("miui_status", miuiStatus);
                                intent2.putExtra("upload_plugin", "MIUI");
                                context.startService(intent2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            } finally {
                                // Quitting in finally ends the thread after its one task, on
                                // success or failure.
                                handlerThread.quit();
                            }
                        }
                    }, 2000);

                }
            }
        }
    }
}
