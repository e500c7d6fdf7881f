/*
 * Observes an Integer cover-progress stream but only reacts to failure, passing the error's text
 * to the service's failure-event method. Subscription, values and completion are ignored.
 */
package com.taobao.taopai.business.module.upload;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

class CoverProgressObserver implements Observer<Integer> {
    final UploadService service;

    CoverProgressObserver(UploadService uploadService) {
        this.service = uploadService;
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
        this.service.commitEventWhenFailed(e.toString());
    }

    @Override
    public void onComplete() {
    }
}
