package com.obravex.meeting.api.device

/**
 * Built-in audio output.
 */
enum class AMSDKAudioOutputDevicePort {
    UNSPECIFIED,
    RECEIVER,
    SPEAKER
}
