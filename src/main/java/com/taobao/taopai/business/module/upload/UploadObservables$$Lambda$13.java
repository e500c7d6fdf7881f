package com.taobao.taopai.business.module.upload;

import io.reactivex.functions.Consumer;

final class UploadObservables$$Lambda$13 implements Consumer {
    private final UploadObservables.UploadCallback callback;

    private UploadObservables$$Lambda$13(UploadObservables.UploadCallback callback) {
        this.callback = callback;
    }

    static Consumer get$Lambda(UploadObservables.UploadCallback callback) {
        return new UploadObservables$$Lambda$13(callback);
    }

    @Override
    public void accept(Object obj) {
        // Forwards each cover progress value to the callback. A value that is not an Integer fails
        // the cast.
        this.callback.onCoverProgress((Integer) obj);
    }
}
