package com.obravex.meeting.api.member

/**
 * Change of the meeting's client list.
 */
enum class AMSDKClientListEvent {
    EVENT_INIT,
    EVENT_ADD,
    EVENT_REMOVE
}
