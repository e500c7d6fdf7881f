// Stand-in for the scripted video effects engine (com.taobao.ugcvision): ties a director to the views and the renderer. Nothing is rendered here.
package com.taobao.ugcvision.workers;

import com.taobao.gpuview.base.ImageMedia;
import com.taobao.gpuview.view.GLRootView;
import com.taobao.gpuview.view.GLRootViewRenderer;
import com.taobao.gpuview.view.nativeview.NativeView;
import com.taobao.ugcvision.director.TimelineDirector;

public class EditWorker {

    private final TimelineDirector director;

    public EditWorker(TimelineDirector director) {
        this.director = director;
    }

    public void bindNativeView(NativeView view) {
    }

    public void onControlled(long timeMs) {
    }

    public void initGpuView(GLRootView rootView, GLRootViewRenderer renderer, ImageMedia input) {
    }

    public void release() {
    }
}
