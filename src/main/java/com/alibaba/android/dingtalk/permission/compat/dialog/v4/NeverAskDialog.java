/*
 * Shows an alert for permissions the user has blocked from further prompts, built on the
 * support-library DialogFragment. The message is formatted through getContext() from the
 * "permissions" array in the arguments. The go-to-settings button hands the host activity to
 * PermissionUtils3.hasBasePermission. Both show overloads catch and log failures instead of
 * letting them reach the caller.
 */
package com.alibaba.android.dingtalk.permission.compat.dialog.v4;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import unnamed.PermissionUtils4;
import unnamed.PermissionLogger;
import unnamed.PermissionMessages;
import unnamed.PermissionUtils3;
import unnamed.ResourceConstants;

public class NeverAskDialog extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Serves as the format argument of the message; when the fragment has no arguments, no
        // permission names are filled in.
        String deniedMessage = "";
        Bundle args = this.getArguments();
        if (args != null) {
            String[] permissions = args.getStringArray("permissions");
            deniedMessage = PermissionMessages.getDeniedMessage(this.getContext(), permissions);
        }
        String message = this.getContext().getString(ResourceConstants.string.dt_permission_never_ask_message, deniedMessage);

        // The cancel button has no listener, so clicking it only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(ResourceConstants.string.dt_common_cancel, null)
                .setPositiveButton(ResourceConstants.string.dt_common_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() may be null after the fragment detaches, so
                        // hasBasePermission is called only when PermissionUtils4.isActivityAlive
                        // accepts the host.
                        if (PermissionUtils4.isActivityAlive(getActivity())) {
                            PermissionUtils3.hasBasePermission(getActivity());
                        }
                    }
                }).create();
        return alertDialog;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int ret = -1;
        try {
            // show commits a transaction, which throws IllegalStateException once the host has
            // saved its state. The catch logs the error and returns -1 instead of crashing.
            ret = super.show(transaction, tag);
        } catch (Throwable e) {
            PermissionLogger.logError("NeverAskDialog show failed, error=" + e.getMessage());
        }

        return ret;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
            PermissionLogger.logError("NeverAskDialog show failed, error=" + e.getMessage());
        }
    }
}
