package com.taobao.taopai.business.module.upload;

import io.reactivex.functions.Consumer;

final class UploadObservables$$Lambda$7 implements Consumer {
    private final UploadObservables.UploadCallback callback;

    private UploadObservables$$Lambda$7(UploadObservables.UploadCallback callback) {
        this.callback = callback;
    }

    static Consumer get$Lambda(UploadObservables.UploadCallback callback) {
        return new UploadObservables$$Lambda$7(callback);
    }

    @Override
    public void accept(Object obj) {
        // Forwards each video progress value to the callback. A value that is not an Integer fails
        // the cast.
        this.callback.onVideoProgress((Integer) obj);
    }
}
