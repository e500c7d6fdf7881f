/*
 * Task that sets the meeting status to rejoining when it runs.
 */
package unnamed

import com.obravex.meeting.api.AMSDKMeetingStatus

class RejoinTask(val owner: unnamed.MeetingManager2) : () -> Unit {
    override fun invoke() {
        owner.meetingStatus = AMSDKMeetingStatus.STATUS_REJOINING
    }
}
