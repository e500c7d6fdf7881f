package com.selrovel.protocol.upload;

/**
 * Events of one upload.
 */
public interface OnUploadListener {

    void onSuccess(UploadResult result);

    void onFailed(ErrorMsg.EStatus status);

    void onProgress(long total, long current, UploaderExtra extra);
}
