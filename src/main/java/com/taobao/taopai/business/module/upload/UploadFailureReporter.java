/*
 * Error handler that passes the toString text of any Throwable it receives to the service's
 * failure-event method.
 */
package com.taobao.taopai.business.module.upload;

import io.reactivex.functions.Consumer;

class UploadFailureReporter implements Consumer<Throwable> {
    final UploadService service;

    UploadFailureReporter(UploadService uploadService) {
        this.service = uploadService;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        this.service.commitEventWhenFailed(throwable.toString());
    }
}
