package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

/** The stage's picture shown on screen, on the preview view's surface. */
public class SurfaceOutputExtension {

    private SurfaceHolder surfaceHolder;

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
}
