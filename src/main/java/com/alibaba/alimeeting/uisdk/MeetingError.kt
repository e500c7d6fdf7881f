package com.alibaba.alimeeting.uisdk

/** Why joining the meeting failed, as the meeting screen tells the user. */
enum class MeetingError {
    INVALID_MEETING_CODE,
    NETWORK_ERROR,
    UNCONCERNED_ERROR
}
