// Stand-in for the meeting RTC engine's video view contract (com.obravex.mediasdk.render, the
// engine is not available): a view that shows a stream until released.
package com.obravex.mediasdk.render;

public interface AMRTCRenderView {
    boolean isReleased();

    /** Shows the picture flipped left to right (the front camera's own view). */
    void setMirror(boolean mirror);

    void release();
}
