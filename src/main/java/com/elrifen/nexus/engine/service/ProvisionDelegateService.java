package com.elrifen.nexus.engine.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the provisioning process alive while the engine runs in it.
 */
public class ProvisionDelegateService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, ProvisionDelegateService.class));
        } catch (RuntimeException e) {
            // background start refused: the engine keeps running in the caller
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
