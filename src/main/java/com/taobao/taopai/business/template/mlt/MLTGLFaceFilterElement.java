package com.taobao.taopai.business.template.mlt;

/** The face sticker a template lays over the camera, by its material id. */
public class MLTGLFaceFilterElement {
    public String resourceId;

    public String getResourceId() {
        return resourceId;
    }
}
