package com.obravex.meeting.api

/**
 * Connection state of the meeting's network.
 */
enum class AMSDKNetworkStatus {
    NORMAL,
    WEAK,
    DISCONNECT
}
