// Stand-in for the meeting RTC engine's video view contract (com.obravex.mediasdk.render, the
// engine is not available): a view that shows a stream until released.
package com.obravex.mediasdk.render;

import org.webrtc.VideoSink;

public interface AMRTCRenderView extends VideoSink {
    boolean isReleased();

    /** Whether the view releases itself when its stream stops showing in it. */
    boolean isAutoRelease();

    /** Shows the picture flipped left to right (the front camera's own view). */
    void setMirror(boolean mirror);

    void release();
}
