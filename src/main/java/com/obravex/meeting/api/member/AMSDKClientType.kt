package com.obravex.meeting.api.member

/**
 * Kind of client in a meeting.
 */
enum class AMSDKClientType {
    TYPE_USER,
    TYPE_SCREEN_SHARE,
    TYPE_MCU,
    TYPE_MEETING_ROOM
}
