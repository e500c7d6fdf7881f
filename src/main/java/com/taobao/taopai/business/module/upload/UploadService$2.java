package com.taobao.taopai.business.module.upload;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Reports failures like the broadcasting observer, but drops progress values and never broadcasts.
 */
class UploadService$2 implements Observer<Integer> {
    final UploadService this$0;

    UploadService$2(UploadService uploadService) {
        this.this$0 = uploadService;
    }

    @Override
    public void onSubscribe(Disposable job) {
    }

    @Override
    public void onNext(Integer value) {
        String.valueOf(value);
    }

    @Override
    public void onError(Throwable e) {
        this.this$0.commitEventWhenFailed(e.toString());
    }

    @Override
    public void onComplete() {
    }
}
