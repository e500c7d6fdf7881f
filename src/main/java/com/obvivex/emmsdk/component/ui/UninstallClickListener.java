/*
 * Uninstall button handler for DisableUseAlertActivity. It broadcasts the auto-uninstall enable,
 * then starts the system delete screen for the stored package with request code 1, and the
 * activity's onActivityResult sends the user home afterwards.
 */
package com.obvivex.emmsdk.component.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import unnamed.AppUtil;

final class UninstallClickListener implements DialogInterface.OnClickListener {
    final DisableUseAlertActivity activity;
    final String packageName;

    UninstallClickListener(DisableUseAlertActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri packageURI = Uri.parse("package:" + this.packageName);
        AppUtil.broadcastAutoUninstallEnable(this.activity);
        Intent uninstallIntent = new Intent("android.intent.action.DELETE", packageURI);
        this.activity.startActivityForResult(uninstallIntent, 1);
    }
}
