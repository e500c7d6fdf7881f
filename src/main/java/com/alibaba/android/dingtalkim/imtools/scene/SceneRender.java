/*
 * Contract for a scene renderer that can start, stop, report activity and release, with a
 * two-value state and lifecycle callbacks.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

public interface SceneRender {

    public static enum STATE {
        NORMAL,
        ANIMATING
    }

    interface SceneRenderCallback {
         void onStart();

         void onStop();

         void onPause();

         void onResume();
    }

    void start();

    void stop();

    boolean isActive();

    void release();
}
