package com.syrotro.net;

/** The outcome of an UploadFile, reported on the UI thread. */
public interface UploadListener {
    void onSuccess();

    void onFailure(int errorNo, String strMsg);

    void onCancel();
}
