/*
 * A surface-based render view that converts the SDK's scaling enum into WebRTC's
 * RendererCommon.ScalingType before passing it to the parent. Releasing it runs the parent release
 * first, then clears the listener of its render events forwarder.
 */
package com.obravex.meeting.api.render

import android.content.Context
import android.util.AttributeSet
import com.obravex.mediasdk.render.AMRTCSurfaceRenderView
import org.webrtc.RendererCommon
import unnamed.RenderEventsForwarder
import unnamed.RenderView

class AMSDKSurfaceRenderView : AMRTCSurfaceRenderView, RenderView {
    private var renderEvents: RenderEventsForwarder? = null
    var initialized: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setScalingType(scalingType: AMSDKScalingType) {
        setScalingType(scalingType.toScalingType())
    }

    /**
     * Maps each value one-to-one to the WebRTC value of the same name. The when is exhaustive, so
     * adding an enum value breaks compilation here.
     */
    private fun AMSDKScalingType.toScalingType() = when (this) {
        AMSDKScalingType.SCALE_ASPECT_FIT -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
        AMSDKScalingType.SCALE_ASPECT_FILL -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
        AMSDKScalingType.SCALE_ASPECT_BALANCED -> RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
    }

    override fun release() {
        super.release()
        with(renderEvents) {
            this?.clearListener()
        }
    }
}
