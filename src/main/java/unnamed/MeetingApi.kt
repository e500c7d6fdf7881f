/*
 * Declares the create and join meeting calls, each taking a string tuple and an async callback and
 * returning a request handle.
 */
package unnamed

import com.alibaba.taurus.avmeeting.api.CreateMeetingResp

interface MeetingApi {
    /**
     * Set to true when MeetingApiImpl is constructed.
     */
    companion object MeetingFlags {
        var enabled = false
    }

    fun createMeeting(
        createMeetingSetting: StringTuple,
        callback: ApiCallback<CreateMeetingResp>
    ): RequestHandle

    fun joinMeeting(
        createMeetingSetting: StringTuple,
        callback: ApiCallback<CreateMeetingResp>
    ): RequestHandle
}
