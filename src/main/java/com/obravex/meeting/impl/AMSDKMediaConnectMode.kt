package com.obravex.meeting.impl

/**
 * Which side starts the media connection.
 */
enum class AMSDKMediaConnectMode {
    CLIENT,
    SERVER
}
