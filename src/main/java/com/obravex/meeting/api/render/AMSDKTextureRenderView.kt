/*
 * A texture-based render view that must be initialized with an EGL context holder before
 * rendering. Initialization wraps an optional listener in a RenderEventsForwarder and hands it,
 * with the EGL base, to the parent init; release later clears that forwarder's listener. Scaling
 * accepts separate choices for frames whose orientation matches or differs from the view.
 */
package com.obravex.meeting.api.render

import android.content.Context
import android.util.AttributeSet
import com.obravex.mediasdk.render.AMRTCRenderEvents
import com.obravex.mediasdk.render.AMRTCTextureRenderView
import org.webrtc.RendererCommon
import unnamed.EglContextHolder
import unnamed.RenderEventListener
import unnamed.RenderEventsForwarder
import unnamed.RenderView

class AMSDKTextureRenderView : AMRTCTextureRenderView, RenderView {
    private var renderEvents: RenderEventsForwarder? = null
    private var initialized: Boolean = false

    constructor(context: Context) : this(context, null, 0, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        null
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, resourceName: String?) :
            super(context, attrs, defStyleAttr, resourceName)

    /**
     * Behaves like passing a null listener, so no render events are forwarded.
     */
    @Synchronized
    fun initialize(eglBase: EglContextHolder) {
        initialize(eglBase, null)
    }

    /**
     * Synchronized together with the initialized flag, so only the first call on an instance
     * reaches init. Later calls are ignored, even with another listener or EGL holder, and release
     * does not reset the flag.
     */
    @Synchronized
    fun initialize(eglBase: EglContextHolder, events: RenderEventListener?) {
        if (!initialized) {
            initialized = true
            renderEvents = events?.let {
                RenderEventsForwarder(it)
            }
            // With no listener the forwarder is null and the parent gets no events object.
            init(eglBase.getEglBase(), renderEvents as AMRTCRenderEvents?)
        }
    }

    override fun setScalingType(scalingType: AMSDKScalingType) {
        setScalingType(scalingType.toScalingType())
    }

    override fun setScalingTypes(
        scalingTypeMatchOrientation: AMSDKScalingType,
        scalingTypeMismatchOrientation: AMSDKScalingType
    ) {
        setScalingType(
            scalingTypeMatchOrientation.toScalingType(),
            scalingTypeMismatchOrientation.toScalingType()
        )
    }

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
