// Stand-in for the meeting RTC engine's texture video view (com.obravex.mediasdk.render, the engine
// is not available): a plain TextureView that keeps its GL context, listener and scaling types and
// shows no frames: it is not opaque, so what lies behind it shows, as behind a phone's empty video.
package com.obravex.mediasdk.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import org.webrtc.RendererCommon;

public class AMRTCTextureRenderView extends TextureView implements AMRTCRenderView {
    private AMRTCEglBase eglBase;
    private AMRTCRenderEvents events;
    private RendererCommon.ScalingType scalingTypeMatch = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private RendererCommon.ScalingType scalingTypeMismatch = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean released;

    public AMRTCTextureRenderView(Context context, AttributeSet attrs, int defStyleAttr, String resourceName) {
        super(context, attrs, defStyleAttr);
        setOpaque(false);
    }

    public void init(AMRTCEglBase eglBase, AMRTCRenderEvents events) {
        this.eglBase = eglBase;
        this.events = events;
        released = false;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        setScalingType(scalingType, scalingType);
    }

    /** The first applies when the frame and the view have the same orientation, the second otherwise. */
    public void setScalingType(RendererCommon.ScalingType match, RendererCommon.ScalingType mismatch) {
        this.scalingTypeMatch = match;
        this.scalingTypeMismatch = mismatch;
    }

    public RendererCommon.ScalingType getScalingTypeMatch() {
        return scalingTypeMatch;
    }

    public RendererCommon.ScalingType getScalingTypeMismatch() {
        return scalingTypeMismatch;
    }

    @Override
    public boolean isAutoRelease() {
        return false;
    }

    /** No frame comes without the engine. */
    @Override
    public void onFrame(org.webrtc.VideoFrame frame) {
    }

    @Override
    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
        events = null;
    }
}
