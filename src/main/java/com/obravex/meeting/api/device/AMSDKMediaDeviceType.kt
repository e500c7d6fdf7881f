package com.obravex.meeting.api.device

/**
 * Kind of media device.
 */
enum class AMSDKMediaDeviceType {
    TYPE_AUDIO_OUTPUT,
    TYPE_VIDEO_INPUT
}
