// Stand-in for the effect renderer of the media engine (com.taobao.gpuview): draws a GPU view tree into a texture. Nothing is drawn here.
package com.taobao.gpuview.view;

import com.taobao.gpuview.base.gl.GLContext;

public class GLRootViewRenderer {

    private final GLContext context;

    public GLRootViewRenderer(GLContext context) {
        this.context = context;
    }

    public GLContext getContext() {
        return context;
    }

    public void renderIntoTexture(int texture, long timeNs) {
    }

    public void destroy() {
    }
}
