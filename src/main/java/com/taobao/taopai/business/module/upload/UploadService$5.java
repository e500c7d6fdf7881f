package com.taobao.taopai.business.module.upload;

import com.uploader.export.ITaskResult;

import io.reactivex.functions.Function;

class UploadService$5 implements Function<Object[], ITaskResult[]> {
    final UploadService this$0;

    UploadService$5(UploadService uploadService) {
        this.this$0 = uploadService;
    }

    @Override
    public ITaskResult[] apply(Object[] objects) throws Exception {
        ITaskResult[] results = new ITaskResult[objects.length];
        for (int i = 0; i < objects.length; i++) {
            results[i] = (ITaskResult) objects[i];
        }
        return results;
    }
}
