package com.obravex.meeting.api

/**
 * Why a meeting ended for this client.
 */
enum class AMSDKFinishCode {
    NORMAL_QUIT,
    HANGUP_BY_SELF,
    HANGUP_BY_SERVER,
    REMOVED_FROM_MEETING,
    MEETING_CANCELLED,
    SIGNALING_CONNECT_FAILED,
    SIGNALING_ERROR,
    ICE_CONNECT_FAILED
}
