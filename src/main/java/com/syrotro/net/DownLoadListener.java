package com.syrotro.net;

/** The outcome of a DownloadFile, reported on the UI thread. */
public interface DownLoadListener {
    void onSuccess();

    void onFailure(int errorNo, String strMsg);

    void onCancel();
}
