/*
 * Relays render events to a listener until clearListener is called.
 */
package unnamed

import com.obravex.mediasdk.render.AMRTCRenderEvents

class RenderEventsForwarder(private var listener: RenderEventListener?) : AMRTCRenderEvents {

    /**
     * After this call, later frame and first-frame events are silently dropped.
     */
    fun clearListener() {
        listener = null
    }

    override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
        listener?.onFrameResolutionChanged(videoWidth, videoHeight, rotation)
    }

    override fun onFirstFrameRendered() {
        listener?.onFirstFrameRendered()
    }
}
