package com.taobao.taopai.business.module.upload;

import com.uploader.export.TaskError;

/** An upload the uploader could not finish; type says which file (video or cover). */
public class UploaderTaskException extends Exception {

    public final TaskError error;
    public final String type;

    public UploaderTaskException(String type, TaskError error) {
        super(type + ": " + error.code + " " + error.info);
        this.type = type;
        this.error = error;
    }
}
