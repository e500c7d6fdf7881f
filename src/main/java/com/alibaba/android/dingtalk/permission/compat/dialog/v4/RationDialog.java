/*
 * Support-library dialog that asks the user to allow or deny permissions and passes the answer to
 * each queued PermissionGrantCallback. addRequest queues the callbacks. Allow grants them all;
 * deny, cancel or a failed show through a FragmentManager deny them all. The queue is cleared
 * after each of these paths, so a callback is answered once per round. After a failed show,
 * showFailed makes addRequest deny new callbacks immediately instead of queuing them.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionGrantCallback;
import unnamed.PermissionLogger;
import unnamed.PermissionMessages;
import unnamed.ResourceConstants;

public class RationDialog extends DialogFragment {

    /**
     * Holds the callbacks awaiting the user's answer. contains checks equals, so adding the same
     * callback twice queues it once.
     */
    private List<PermissionGrantCallback> pendingRequests = new ArrayList<>();

    /** Set when showing failed; callbacks added after that are denied at once. */
    private boolean showFailed;

    /**
     * Null is ignored. After a failed show the request is denied at once, since no dialog is
     * visible to answer it.
     */
    public void addRequest(PermissionGrantCallback request) {
        if (request != null && showFailed) {
            request.onPermissionDenied();
        } else if (request != null && !pendingRequests.contains(request)) {
            pendingRequests.add(request);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Serves as the format argument of the message, filled from the "permissions" argument
        // when arguments exist.
        String deniedMessage = "";
        Bundle args = this.getArguments();
        if (args != null) {
            String[] permissions = args.getStringArray("permissions");
            deniedMessage = PermissionMessages.getDeniedMessage(this.getContext(), permissions);
        }
        String message = this.getContext().getString(ResourceConstants.StringConstants.dt_permission_ration_message, deniedMessage);

        AlertDialog alertDialog = new AlertDialog.Builder(this.getActivity())
                .setMessage(message)
                .setPositiveButton(ResourceConstants.string.dt_permission_allow, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A callback must not call addRequest on this dialog from inside this
                        // loop, because modifying the ArrayList while iterating throws
                        // ConcurrentModificationException.
                        for (PermissionGrantCallback request : pendingRequests) {
                            request.onPermissionGranted();
                        }
                        // Emptying the queue after notifying stops a later cancel or failure path
                        // from answering these callbacks again.
                        pendingRequests.clear();
                    }
                })
                .setNegativeButton(ResourceConstants.string.dt_permission_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (PermissionGrantCallback request : pendingRequests) {
                            request.onPermissionDenied();
                        }
                        pendingRequests.clear();
                    }
                }).create();
        return alertDialog;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int ret = -1;
        try {
            // A throw here, such as IllegalStateException after state was saved, yields -1 and
            // sets showFailed, so addRequest denies any callback added afterwards.
            ret = super.show(transaction, tag);
        } catch (Throwable e) {
            PermissionLogger.logError("RationDialog show failed, error=" + e.getMessage());
            showFailed = true;
        }
        return ret;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Failures while showing are logged and every queued callback is denied.
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
            PermissionLogger.logError("RationDialog show failed, error=" + e.getMessage());
            showFailed = true;
            for (PermissionGrantCallback request : pendingRequests) {
                request.onPermissionDenied();
            }
            pendingRequests.clear();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or touch outside cancels the dialog; every pending callback is then denied,
        // the same as pressing deny.
        super.onCancel(dialog);
        for (PermissionGrantCallback request : pendingRequests) {
            request.onPermissionDenied();
        }
        pendingRequests.clear();
    }
}
