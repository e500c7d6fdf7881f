/*
 * Handles three config broadcasts by action. A full sandbox config, together with the login id and
 * common name saved to prefs, is stored on a new thread. The clear action wipes the local config
 * and share URLs on the calling thread, and share URLs are saved on a new thread; any other action
 * is ignored.
 */
package com.nq.sandboxImpl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SandboxConfigManager;
import unnamed.ConfigSaveTask;
import unnamed.ShareUrlSaveTask;
import unnamed.SandboxLog;
import unnamed.SandboxPrefs;

public final class SandboxConfigReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SandboxLog.logDebug("SandboxConfigReceiver", "===onReceive===action:" + action);
        if ("com.nq.sandbox.config".equals(action)) {
            String sandboxConfig = intent.getStringExtra("KEY_SANDBOX_CONFIG");
            String loginId = intent.getStringExtra("loginId");
            String commonName = intent.getStringExtra("commonName");
            // getStringExtra returns null for a missing extra, and that null is passed on to
            // putString; both values are stored before the save task starts.
            SandboxPrefs.getInstance().putString("login_id", loginId);
            SandboxPrefs.getInstance().putString("common_name", commonName);
            SandboxLog.logDebug("SandboxConfigReceiver", "===onReceive===sandboxConfig:" + sandboxConfig);
            // The save runs off the main thread that onReceive runs on, so the receiver returns
            // before the save finishes.
            new Thread(new ConfigSaveTask(context, sandboxConfig)).start();
        } else if ("com.nq.sandbox.clear.local.config".equals(action)) {
            SandboxConfigManager.clearLocalConfig(context);
            SandboxConfigManager.clearLocalShareUrls(context);
        } else if ("com.nq.sandbox.share_urls".equals(action)) {
            String sensitiveUrls = intent.getStringExtra("KEY_SENSITIVE_URLS");
            new Thread(new ShareUrlSaveTask(sensitiveUrls, context)).start();
        }
    }

}
