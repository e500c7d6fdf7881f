/*
 * Turns the results of a finished upload into a ShareVideoInfo and broadcasts it as JSON with the
 * action action_upload_complete. The first result's business JSON supplies the media file id, and
 * the second result's URL supplies the cover. An empty array or a failure while reading results is
 * reported through the service's failure event instead, and nothing is broadcast. Each stage
 * catches Throwable and logs or reports it rather than rethrowing.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.uploader.export.ITaskResult;

import io.reactivex.functions.Consumer;

class UploadResultBroadcaster implements Consumer<ITaskResult[]> {
    final UploadService service;

    UploadResultBroadcaster(UploadService uploadService) {
        this.service = uploadService;
    }

    @Override
    public void accept(ITaskResult[] results) throws Exception {
        ShareVideoInfo info;
        try {
            info = new ShareVideoInfo();
        } catch (Throwable e) {
            Log.e("UniPublish", e.toString());
            return;
        }
        try {
            if (results.length == 0) {
                this.service.commitEventWhenFailed("results length = 0");
                return;
            }
            if (results.length >= 1) {
                UploadBizResult uploadBizResult = JSON.parseObject(results[0].getBizResult(), UploadBizResult.class);
                // If parsing yields null, fileId is set to an empty string instead of null.
                info.fileId = uploadBizResult != null ? uploadBizResult.mediaCloudFileId : "";
            }
            // With only one result, coverUrl stays unset.
            if (results.length >= 2) {
                info.coverUrl = results[1].getFileUrl();
            }
        } catch (Throwable throwable) {
            try {
                this.service.commitEventWhenFailed(throwable.toString());
                return;
            } catch (Throwable e) {
                Log.e("UniPublish", e.toString());
                return;
            }
        }
        try {
            Intent intent = new Intent("action_upload_complete");
            intent.putExtra("param_upload_result", JSON.toJSONString(info));
            this.service.sendBroadcast(intent);
        } catch (Throwable e) {
            Log.e("UniPublish", e.toString());
        }
    }
}
