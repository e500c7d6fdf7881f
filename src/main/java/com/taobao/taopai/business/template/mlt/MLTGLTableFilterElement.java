package com.taobao.taopai.business.template.mlt;

/** The colour filter a template uses, by its material id. */
public class MLTGLTableFilterElement {
    public String resourceId;

    public String getResourceId() {
        return resourceId;
    }
}
