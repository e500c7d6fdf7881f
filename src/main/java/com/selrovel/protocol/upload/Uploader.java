package com.selrovel.protocol.upload;

/**
 * An upload under way, which can be canceled.
 */
public interface Uploader {

    void cancel();

    boolean isCanceled();

    /** Uploads the file of extra to the IM media store through the engine's media service. */
    static Uploader uploadFile(UploaderExtra extra, OnUploadListener listener) {
        MediaServiceUpload upload = new MediaServiceUpload(extra, null, listener);
        upload.start();
        return upload;
    }

    /** Uploads the thumbnail, then the main file; the result is the main file's. */
    static Uploader uploadFile(UploaderExtra extra, UploaderExtra thumbExtra, OnUploadListener listener) {
        MediaServiceUpload upload = new MediaServiceUpload(extra, thumbExtra, listener);
        upload.start();
        return upload;
    }
}
