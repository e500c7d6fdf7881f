/*
 * Shows an alert for permissions the user has blocked from further prompts. onCreateDialog builds
 * a localized message from the "permissions" string array in the fragment arguments. Its
 * go-to-settings button passes the host activity to PermissionUtils3.hasBasePermission. Both show
 * overloads wrap the framework call, so a failed show is logged rather than thrown to the caller.
 */
package com.alibaba.android.dingtalk.permission.compat.dialog.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
            deniedMessage = PermissionMessages.getDeniedMessage(this.getActivity(), permissions);
        }
        String message = this.getActivity().getString(ResourceConstants.string.dt_permission_never_ask_message, deniedMessage);

        // The cancel button has a null listener, so pressing it only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this.getActivity())
                .setMessage(message)
                .setNegativeButton(ResourceConstants.string.dt_common_cancel, null)
                .setPositiveButton(ResourceConstants.string.dt_common_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() can return null once the fragment is detached, so the
                        // settings call runs only when PermissionUtils4.isActivityAlive accepts
                        // the host.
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
            // DialogFragment.show commits a fragment transaction, which throws
            // IllegalStateException after the host has saved its state. Catching it keeps the
            // caller running and leaves -1 as the result.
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
