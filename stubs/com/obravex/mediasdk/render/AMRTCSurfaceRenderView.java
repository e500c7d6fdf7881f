// Stand-in for the meeting RTC engine's surface video view (com.obravex.mediasdk.render, the engine
// is not available): a plain SurfaceView that keeps its scaling type and shows no frames.
package com.obravex.mediasdk.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.webrtc.RendererCommon;

public class AMRTCSurfaceRenderView extends SurfaceView implements AMRTCRenderView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean released;

    public AMRTCSurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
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
    }
}
