package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Certificate download (push cmd 26).
 */
public final class CertDownloadProcessor extends BasePushProcessor {

    public CertDownloadProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=26 " + pushModel.getPolicyCnt());
        return resultCode;
    }

    /** The install screen's result: the certificate's name, null when it was not installed. */
    public static void notifyCertInstalled(String certName) {
        Logger8.info("CertDownloadProcessor", certName == null ? "certificate not installed" : "certificate installed: " + certName);
    }
}
