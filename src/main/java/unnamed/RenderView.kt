package unnamed

import com.obravex.mediasdk.render.AMRTCRenderView

/**
 * Declares no members beyond AMRTCRenderView.
 */
interface RenderView  : AMRTCRenderView {

}
