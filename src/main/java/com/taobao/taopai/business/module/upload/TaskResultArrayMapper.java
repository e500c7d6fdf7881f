/*
 * Converts an untyped Object array into an ITaskResult array element by element, keeping length
 * and order, so downstream consumers receive a typed array.
 */
package com.taobao.taopai.business.module.upload;

import com.uploader.export.ITaskResult;

import io.reactivex.functions.Function;

class TaskResultArrayMapper implements Function<Object[], ITaskResult[]> {
    final UploadService service;

    TaskResultArrayMapper(UploadService uploadService) {
        this.service = uploadService;
    }

    @Override
    public ITaskResult[] apply(Object[] objects) throws Exception {
        ITaskResult[] results = new ITaskResult[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Each element must be an ITaskResult or null; anything else throws ClassCastException
            // out of apply.
            results[i] = (ITaskResult) objects[i];
        }
        return results;
    }
}
