/*
 * Carries a file path and MIME type as a Serializable value object, with public fields, read-only
 * getters and a toString that prints both.
 */
package com.alibaba.android.ark;

import java.io.Serializable;

public final class AIMUploadFileParam implements Serializable {

    private static final long serialVersionUID = 4980685982306410866L;

    public String path;

    public String mimeType;

    public AIMUploadFileParam(String path, String mime) {
        this.path = path;
        this.mimeType = mime;
    }

    /**
     * Leaves path and mimeType null until they are assigned directly.
     */
    public AIMUploadFileParam() {
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return "AIMUploadFileParam{" +
                "path=" + path +
                ",mimeType=" + mimeType +
                '}';
    }

}
