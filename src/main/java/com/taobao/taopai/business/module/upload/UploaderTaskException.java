package com.taobao.taopai.business.module.upload;

import com.uploader.export.TaskError;

/** An upload the uploader could not finish; type says what was uploaded (video or image). */
public class UploaderTaskException extends Exception {

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    public final TaskError error;
    public final int type;

    public UploaderTaskException(int type, TaskError error) {
        super((type == TYPE_VIDEO ? "video" : "image") + ": " + error.code + " " + error.info);
        this.type = type;
        this.error = error;
    }
}
