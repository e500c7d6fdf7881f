// Stand-in for the effect renderer of the media engine (com.taobao.gpuview): the root of a GPU view tree, sized to its surface.
package com.taobao.gpuview.view;

public class GLRootView {

    private final GLRootViewRenderer renderer;
    private int width;
    private int height;

    public GLRootView(GLRootViewRenderer renderer) {
        this.renderer = renderer;
    }

    public void surfaceReady(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void destroy() {
    }
}
