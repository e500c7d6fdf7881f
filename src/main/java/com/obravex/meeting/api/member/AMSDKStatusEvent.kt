package com.obravex.meeting.api.member

/**
 * Which part of a member's state changed.
 */
enum class AMSDKStatusEvent {
    STATUS_ONLINE,
    STATUS_RINGING,
    STATUS_AUDIO,
    STATUS_VIDEO,
    STATUS_STREAM_READY,
    STATUS_TALKING,
    STATUS_MAIN_SPEAKER,
    STATUS_NETWORK_QUALITY
}
