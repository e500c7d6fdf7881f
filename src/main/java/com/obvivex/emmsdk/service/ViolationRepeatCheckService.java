package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.Logger8;
import unnamed.ViolationUtil;

/**
 * The repeated compliance check the violation timer starts: checks the device password against the policy (the
 * top-window prompt starts when it is not sufficient), then stops.
 */
public class ViolationRepeatCheckService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger8.info("ViolationRepeatCheckService", "check violation");
        ViolationUtil.checkPasswordPolicy(getApplicationContext());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
