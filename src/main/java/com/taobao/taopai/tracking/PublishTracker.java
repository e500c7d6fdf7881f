package com.taobao.taopai.tracking;

/** Hears how publishing a video goes. */
public interface PublishTracker {

    void onUploadStart();

    void onUploadSuccess();

    void onUploadError(Throwable error);
}
