/*
 * Starts a remote control session for a push that carries a flow number. A push without a flow
 * number is skipped and still returns successCode. If no remote control app is available, status
 * "2" is uploaded. If the package is "com.obvivex.rc.samsung" and no license is set, status "9" is
 * uploaded. Otherwise the session is launched with the flow number and package, and any exception
 * turns the result into failureCode.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;
import unnamed.RemoteControlLauncher;

public class RemoteControlProcessor extends BasePushProcessor {

    private static final String TAG = RemoteControlProcessor.class.getSimpleName();

    public RemoteControlProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        int result = successCode;
        try {
            String flowNum = pushModel.getFlownum();
            Logger8.info(TAG, "remote control push arrived,start remote control,flowNum:" + flowNum);
            if (TextUtils.isEmpty(flowNum)) {
                return result;
            }

            if (!RemoteControlLauncher.isRemoteControlAvailable(context)) {
                Logger8.info(TAG, "remote control app uninstall,exit and upload status,flowNum:" + flowNum);
                RemoteControlLauncher.uploadStatus(context, "2", flowNum);
            } else {
                String packageId = RemoteControlLauncher.getRemoteControlPackage(context);
                // A null package id would throw here; the catch below then returns failureCode.
                if (packageId.equals("com.obvivex.rc.samsung") && TextUtils.isEmpty(RemoteControlLauncher.getLicense())) {
                    Logger8.info(TAG, "samSung license is empty for remote control app,exit and upload status,flowNum:" + flowNum);
                    RemoteControlLauncher.uploadStatus(context, "9", flowNum);
                } else {
                    RemoteControlLauncher.startRemoteControl(context, flowNum, packageId);
                }
            }
        } catch (Exception exception) {
            result = failureCode;
            Logger8.info(TAG, "exePushCmd error,exception info:" + exception);
        }
        return result;
    }
}
