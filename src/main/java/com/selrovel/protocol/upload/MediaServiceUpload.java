package com.selrovel.protocol.upload;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMediaService;
import com.alibaba.android.ark.AIMUploadFileListener;
import com.alibaba.android.ark.AIMUploadFileParam;

import java.io.File;

import unnamed.AimServiceManager;
import unnamed.MimeTypes;

/**
 * One upload of Uploader.uploadFile over the IM engine's media service: the thumbnail first when
 * there is one, then the main file, whose media id is the result.
 */
final class MediaServiceUpload implements Uploader {

    private final UploaderExtra extra;
    private final UploaderExtra thumbExtra;
    private final OnUploadListener listener;
    private volatile boolean canceled;

    MediaServiceUpload(UploaderExtra extra, UploaderExtra thumbExtra, OnUploadListener listener) {
        this.extra = extra;
        this.thumbExtra = thumbExtra;
        this.listener = listener;
    }

    void start() {
        if (thumbExtra != null) {
            upload(thumbExtra, new Runnable() {
                @Override
                public void run() {
                    upload(extra, null);
                }
            });
        } else {
            upload(extra, null);
        }
    }

    /** Uploads one file; then runs next, or reports the result when next is null. */
    private void upload(final UploaderExtra file, final Runnable next) {
        if (canceled) {
            return;
        }
        if (file == null || TextUtils.isEmpty(file.getFilePath())) {
            failed(ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            return;
        }
        if (!new File(file.getFilePath()).isFile()) {
            failed(ErrorMsg.FILE_NOT_FOUND);
            return;
        }
        AIMMediaService mediaService = AimServiceManager.Companion.getImManager().getMediaService();
        if (mediaService == null) {
            failed(ErrorMsg.UPLOAD_SERVER_ERROR);
            return;
        }
        String mimeType = TextUtils.isEmpty(file.getMimeType()) ? MimeTypes.getMimeType(file.getFilePath()) : file.getMimeType();
        mediaService.UploadFile(new AIMUploadFileParam(file.getFilePath(), mimeType), new AIMUploadFileListener() {
            @Override
            public void OnCreate(String taskId) {
            }

            @Override
            public void OnStart() {
            }

            @Override
            public void OnProgress(long progressCurrent, long progressTotal) {
                if (!canceled && listener != null) {
                    listener.onProgress(progressTotal, progressCurrent, file);
                }
            }

            @Override
            public void OnSuccess(String mediaId) {
                if (canceled) {
                    return;
                }
                if (next != null) {
                    next.run();
                } else if (listener != null) {
                    listener.onSuccess(new UploadResult(mediaId, mediaId, null));
                }
            }

            @Override
            public void OnFailure(AIMError err) {
                failed(ErrorMsg.UPLOAD_SERVER_ERROR);
            }
        });
    }

    private void failed(ErrorMsg.EStatus status) {
        if (!canceled && listener != null) {
            listener.onFailed(status);
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
