/*
 * Rebroadcasts each Integer upload-progress value as an action_upload_progress intent, carried
 * under param_upload_progress. Stream errors are reported through the service's failure event, and
 * subscription and completion are only logged.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Intent;

import com.taobao.taopai.logging.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

class VideoProgressBroadcaster implements Observer<Integer> {
    final UploadService service;

    VideoProgressBroadcaster(UploadService uploadService) {
        this.service = uploadService;
    }

    @Override
    public void onSubscribe(Disposable job) {
        Log.d("UploadDebug", "onSubscribe");
    }

    @Override
    public void onNext(Integer value) {
        Log.d("UploadDebug", "progress" + value);
        Intent intent = new Intent("action_upload_progress");
        intent.putExtra("param_upload_progress", value);
        // One broadcast is sent per emitted value.
        this.service.sendBroadcast(intent);
    }

    @Override
    public void onError(Throwable e) {
        this.service.commitEventWhenFailed(e.toString());
    }

    @Override
    public void onComplete() {
        Log.d("UploadDebug", "onComplete");
    }
}
