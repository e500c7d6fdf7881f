package unnamed

import com.obravex.mediasdk.render.AMRTCRenderView
import com.obravex.meeting.api.render.AMSDKScalingType

/**
 * A view that shows a meeting member's video.
 */
interface RenderView  : AMRTCRenderView {

    fun setScalingType(scalingType: AMSDKScalingType)

    /**
     * The first type applies when the frame and the view have the same orientation, the second
     * otherwise. A view with a single type uses the first.
     */
    fun setScalingTypes(scalingTypeMatchOrientation: AMSDKScalingType, scalingTypeMismatchOrientation: AMSDKScalingType) {
        setScalingType(scalingTypeMatchOrientation)
    }
}
