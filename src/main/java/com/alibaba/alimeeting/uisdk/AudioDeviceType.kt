package com.alibaba.alimeeting.uisdk

/** Where the meeting's sound is played. */
enum class AudioDeviceType {
    SPEAKER_PHONE,
    BLUETOOTH,
    WIRED_HEADSET,
    EARPIECE
}
