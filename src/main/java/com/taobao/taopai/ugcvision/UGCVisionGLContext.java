package com.taobao.taopai.ugcvision;

import com.taobao.gpuview.base.gl.GLContext;
import com.taobao.tixel.api.opengl.CommandQueue;

/** The effects renderer's GL context on the exporter's GL thread. */
public final class UGCVisionGLContext extends GLContext {

    private final CommandQueue queue;

    private UGCVisionGLContext(CommandQueue queue) {
        this.queue = queue;
    }

    public static GLContext create(CommandQueue queue) {
        return new UGCVisionGLContext(queue);
    }
}
