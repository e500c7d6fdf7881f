package com.taobao.taopai.ugcvision;

import com.taobao.gpuview.view.GLRootView;

/** The root of the script's views, sized to the exported frames. */
public class UGCVisionRootView extends GLRootView {

    public UGCVisionRootView(UGCVisionGLRootViewRenderer renderer) {
        super(renderer);
    }
}
