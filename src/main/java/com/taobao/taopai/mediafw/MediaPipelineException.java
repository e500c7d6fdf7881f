package com.taobao.taopai.mediafw;

/** A failure of the media pipeline, with the pipeline's error code. */
public class MediaPipelineException extends Exception {

    private final int code;

    public MediaPipelineException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
