/*
 * Frameless, cancelable dialog fragment that starts an activity for a result and passes the result
 * to a listener. A pending intent and request code wait until onResume, when the fragment can
 * launch it. onActivityResult dismisses the fragment, then lets the listener consume the result,
 * and falls back to default handling when there is no listener or it returns false.
 */
package com.alibaba.taurus.avmeeting.impl.callbackproxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ActivityResultSource;
import unnamed.AvMeetingResources;

public class DefCallBackProxy extends DialogFragment implements ActivityResultSource {

    /**
     * Package-visible so it can be set from outside; a true return marks the result as handled.
     */
    ActivityResultListener resultCallback = null;
    private Intent pendingIntent = null;
    private int pendingRequestCode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AvMeetingResources.layout.activity_transparent, null);
        setCancelable(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fields are cleared after launch, so a later resume does not start the activity
        // again.
        if (pendingIntent != null) {
            startActivityForResult(pendingIntent, pendingRequestCode);
            pendingIntent = null;
            pendingRequestCode = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dismiss();
        if (resultCallback != null) {
            if (!resultCallback.onActivityResult(this, requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while visible, and allows the call after the state has been saved.
        if (this.isVisible())
            dismissAllowingStateLoss();
    }
}
