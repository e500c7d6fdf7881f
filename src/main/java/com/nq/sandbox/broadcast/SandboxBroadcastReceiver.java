package com.nq.sandbox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nq.sandboxImpl.jni.H;

import unnamed.NetworkConfig;
import unnamed.SandboxLog;
import unnamed.ScreenshotControl;

/**
 * Registered by the engine in the wrapped app: applies the sandbox policy changes that the EMM
 * broadcasts to this package (clipboard mode, camera, microphone, bluetooth, screenshots,
 * network restriction), the signed-in user, and new storage being mounted.
 */
public class SandboxBroadcastReceiver extends BroadcastReceiver {
    private static final String PREFIX = "com.nq.sandbox.action.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        SandboxLog.logDebug("SandboxBroadcastReceiver", "onReceive " + action);
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            H.JniUpdateSdcards();
        } else if ((PREFIX + "UPDATE_USER").equals(action)) {
            H.JniUpdateUser(intent.getStringExtra("user"), intent.getStringExtra("password"));
        } else if (action.startsWith(PREFIX + "SHARE_CUT.")) {
            NetworkConfig.setPast(intent.getIntExtra("past", NetworkConfig.getClipboardMode()));
        } else if (action.startsWith(PREFIX + "ENABLE_SCREENSHOT.")) {
            ScreenshotControl.handleBroadcast(intent);
        } else if (action.startsWith(PREFIX + "ENABLE_CAMERA.")) {
            NetworkConfig.setCameraEnabled(intent.getBooleanExtra("enable", true));
        } else if (action.startsWith(PREFIX + "ENABLE_MIC.")) {
            NetworkConfig.setMicrophoneEnabled(intent.getBooleanExtra("enable", true));
        } else if (action.startsWith(PREFIX + "ENABLE_BLUETOOTH.")) {
            NetworkConfig.setBluetoothEnabled(intent.getBooleanExtra("enable", true));
        } else if (action.startsWith(PREFIX + "ENABLE_RESTRICTNETWORK.")) {
            NetworkConfig.setRestrictNetwork(intent.getBooleanExtra("enable", false));
        }
    }
}
