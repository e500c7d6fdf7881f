/*
 * Manages the single video render view in a container, using the container's tag to remember which
 * Participant it shows. Callers can check isParticipantChanged, clear the old binding with
 * releaseBoundParticipant, then call bindParticipant. attachRenderView only adds to an empty
 * container, so releasing first is what lets a newly created view actually be shown.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import com.alibaba.alimeeting.uisdk.model.Participant
import com.obravex.meeting.api.render.AMSDKScalingType
import com.obravex.meeting.api.render.AMSDKTextureRenderView

object ParticipantVideoBinder {
    fun isParticipantChanged(borderedVideoContainer: ViewGroup, newParticipant: Participant?): Boolean {
        // Compares with equals against the tag. A null participant on an untagged container counts
        // as unchanged.
        return borderedVideoContainer.tag != newParticipant
    }

    fun releaseBoundParticipant(borderedVideoContainer: ViewGroup) {
        // The view is detached from a tagged Participant, if any, then released and removed.
        // The tag is cleared in every case.
        val existingParticipant = borderedVideoContainer.tag as? Participant

        // Only a lone child of the render type is found. In any other layout this is null, release
        // is skipped, and all children are still removed.
        val existingVideoView = findRenderView(borderedVideoContainer)
        existingParticipant?.removeRenderView(existingVideoView)
        existingVideoView?.release()
        borderedVideoContainer.removeAllViews()

        borderedVideoContainer.tag = null
    }

    fun bindParticipant(borderedVideoContainer: ViewGroup, newParticipant: Participant?, eglBase: EglContextHolder) {
        // A render view is created and attached even for a null participant, but the container is
        // then left untagged.
        val newVideoView = createRenderView(eglBase)

        attachRenderView(newVideoView, borderedVideoContainer)

        if (newParticipant != null) {
            newParticipant.setRenderView(newVideoView)
            borderedVideoContainer.tag = newParticipant
        }
    }

    private fun findRenderView(renderViewContainer: ViewGroup): AMSDKTextureRenderView? {
        val existingChildView = if (renderViewContainer.childCount == 1) {
            renderViewContainer.getChildAt(0)
        } else null

        return existingChildView as? AMSDKTextureRenderView
    }

    private fun createRenderView(eglBase: EglContextHolder): AMSDKTextureRenderView {
        // Throws if the SDK's app context has not been set.
        val appContext = MeetingSdk.appContext!!
        val videoView = AMSDKTextureRenderView(appContext)

        videoView.initialize(eglBase)
        videoView.setMirror(true)
        videoView.setScalingTypes(AMSDKScalingType.SCALE_ASPECT_FILL, AMSDKScalingType.SCALE_ASPECT_FIT);

        return videoView;
    }

    private fun attachRenderView(renderView: AMSDKTextureRenderView, inflationTarget: ViewGroup) {
        // The view is added only to an empty container and given a fixed id, so a container holds
        // at most one render view from this path.
        if (inflationTarget.childCount == 0) {
            renderView.id = R.id.meeting_light_texture_view
            val lp = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            inflationTarget.addView(renderView, lp)
            renderView.visibility = View.VISIBLE
        }
    }
}
