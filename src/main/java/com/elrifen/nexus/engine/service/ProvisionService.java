package com.elrifen.nexus.engine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.elrifen.nexus.engine.NexusEngine;

import unnamed.UeConfig;

/**
 * Runs in the main process and serves its engine's credentials and state to the other processes
 * (SubProcessProvisioner binds to it).
 */
public class ProvisionService extends Service {
    final RemoteCallbackList<IDeviceRuntimeCallback> callbacks = new RemoteCallbackList<>();

    private final IProvisionService.Stub binder = new IProvisionService.Stub() {
        @Override
        public String getUserId() {
            return UeConfig.getInstance(ProvisionService.this).getMultiProcessUsername();
        }

        @Override
        public String getPassword() {
            return UeConfig.getInstance(ProvisionService.this).popMultiProcessPin();
        }

        @Override
        public String getUserCredential() {
            return NexusEngine.getInstance().getDecryptKey();
        }

        @Override
        public boolean isEngineStarted() {
            return NexusEngine.getInstance().isStarted();
        }

        @Override
        public boolean isDeviceEnforced() {
            return NexusEngine.getInstance().getState().isReady();
        }

        @Override
        public void registerCallback(IDeviceRuntimeCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IDeviceRuntimeCallback callback) {
            callbacks.unregister(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        super.onDestroy();
    }
}
