/*
 * Adapts an untyped RxJava Consumer to an upload callback. Each value it receives is cast to
 * Integer and passed on as video progress.
 */
package com.taobao.taopai.business.module.upload;

import io.reactivex.functions.Consumer;

final class VideoProgressForwarder implements Consumer {
    private final UploadObservables.UploadCallback callback;

    private VideoProgressForwarder(UploadObservables.UploadCallback callback) {
        this.callback = callback;
    }

    static Consumer forCallback(UploadObservables.UploadCallback callback) {
        return new VideoProgressForwarder(callback);
    }

    @Override
    public void accept(Object obj) {
        // A value that is not an Integer throws ClassCastException here.
        this.callback.onVideoProgress((Integer) obj);
    }
}
