package com.taobao.taopai.ugcvision;

import com.taobao.gpuview.base.gl.GLContext;
import com.taobao.gpuview.view.GLRootViewRenderer;

/** Draws the script's views into the exporter's frames. */
public class UGCVisionGLRootViewRenderer extends GLRootViewRenderer {

    public UGCVisionGLRootViewRenderer(GLContext context) {
        super(context);
    }
}
