/*
 * Groups the upload states an attachment can be in.
 */
package com.alibaba.android.ding.base.objects;

public class DingAttachmentModule {

    private static final String TAG = DingAttachmentModule.class.getSimpleName();

    public enum UploadStatus {
        PREPARED,
        UPLOADING,
        UPLOADED,
        UPLOAD_FAILED,
        NOT_NEED_UPLOAD;
    }
}
