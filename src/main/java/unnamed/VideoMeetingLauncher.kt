/*
 * Starts the meeting confirm screen or posts an incoming-meeting notification for a VideoPayload.
 */
package unnamed

import android.content.Context
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import com.alibaba.taurus.avmeeting.impl.utils.NotifyHelper

object VideoMeetingLauncher {
    /**
     * Built with the application context the first time this object is used, and shared by every
     * notification call.
     */
    private val notifyHelper = NotifyHelper(AppRuntime.getApplication())

    @JvmStatic
    fun startConfirmActivity(context: Context, payload: VideoPayload) {
        VideoMeetingConfirmActivity.start(context, payload)
    }

    @JvmStatic
    fun showIncomingNotification(payload: VideoPayload) {
        this.notifyHelper.showNotification(payload, true)
    }
}
