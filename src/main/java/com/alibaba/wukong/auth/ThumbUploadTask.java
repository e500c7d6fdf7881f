package com.alibaba.wukong.auth;

import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

/**
 * Uploads a main file together with a thumbnail by overriding only the upload step of UploadTask.
 * Result caching, breakpoint and finish handling stay the same.
 */
public class ThumbUploadTask extends UploadTask {

    private UploaderExtra thumbExtra;

    public ThumbUploadTask(String key, UploaderExtra mainExtra, UploaderExtra thumbExtra, UploadFinishListener channel) {
        super(key, mainExtra, channel);
        this.thumbExtra = thumbExtra;
    }

    @Override
    protected Uploader uploadFile(UploaderExtra uploaderExtra, OnUploadListener onUploadListener) {
        if(this.thumbExtra != null) {
            this.thumbExtra.setStreaming(false);
        }
        // Sends the task's own extra rather than the uploaderExtra argument, and the thumbnail
        // always goes non-streaming.
        return Uploader.uploadFile(this.extra, this.thumbExtra, onUploadListener);
    }

}
