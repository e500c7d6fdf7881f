package com.taobao.taopai.business.module.upload;

import io.reactivex.functions.Consumer;

class UploadService$4 implements Consumer<Throwable> {
    final UploadService this$0;

    UploadService$4(UploadService uploadService) {
        this.this$0 = uploadService;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Reports the failure by its text alone, without the stack trace.
        this.this$0.commitEventWhenFailed(throwable.toString());
    }
}
