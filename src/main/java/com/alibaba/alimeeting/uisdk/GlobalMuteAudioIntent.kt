package com.alibaba.alimeeting.uisdk

/** What the host's "all" button does next: mute everyone or unmute everyone. */
enum class GlobalMuteAudioIntent {
    MUTE,
    UNMUTE;

    fun reversed(): GlobalMuteAudioIntent = if (this == MUTE) UNMUTE else MUTE
}
