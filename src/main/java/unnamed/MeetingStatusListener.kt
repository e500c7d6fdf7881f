package unnamed

import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingStatus

/**
 * AMSDK meeting status and event listener.
 * Extends MemberEventListener to include all member event callbacks.
 */
interface MeetingStatusListener : MemberEventListener {

    /**
     * Called when an error occurs during the meeting.
     *
     * @param errorCode the error code
     * @param errorMessage the error description
     */
    fun onError(errorCode: AMSDKErrorCode, errorMessage: String?)

    /**
     * Called when the meeting finishes.
     *
     * @param eventCode the finish event code
     * @param eventMessage the finish event description
     */
    fun onFinish2(eventCode: AMSDKFinishCode, eventMessage: String?)

    /**
     * Has an empty default body, so implementers need not override it.
     */
    fun onStart() {
    }

    /**
     * Called when the meeting status changes.
     *
     * @param status the new meeting status
     */
    fun onStatusChanged(status: AMSDKMeetingStatus) {
    }

    /** The connection to the meeting server is lost. */
    fun onDisconnected() {
    }

    /**
     * @param changedMember the changed member object
     * @param isJoin if true, the member joined; otherwise, left
     */
    fun onParticipantChanged(changedMember: Member2, isJoin: Boolean)

    /**
     * Custom event callback.
     *
     * @param eventName the event name
     */
    fun onEvent(eventName: String)

    /**
     * Unlike onStart and onStatusChanged, this has no default body, so every implementer must
     * handle it.
     */
    fun onConnected()
}
