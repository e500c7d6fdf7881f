/*
 * Property delegate that hands each assigned meeting status to the meeting's status notifier.
 */
package unnamed

import com.obravex.meeting.api.AMSDKMeetingStatus
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MeetingStatusObserver(private val meeting: unnamed.MeetingManager2, initialStatus: com.obravex.meeting.api.AMSDKMeetingStatus)
    : ObservableProperty<com.obravex.meeting.api.AMSDKMeetingStatus?>(initialStatus) {
    /**
     * ObservableProperty calls this after every assignment, even when the new value equals the
     * old, and null is passed on as well.
     */
    override fun afterChange(property: KProperty<*>, oldStatus: com.obravex.meeting.api.AMSDKMeetingStatus?, newStatus : com.obravex.meeting.api.AMSDKMeetingStatus?) {
        // 通知新的会议状态
        meeting.getStatusNotifier().notifyStatus(newStatus)
    }
}
