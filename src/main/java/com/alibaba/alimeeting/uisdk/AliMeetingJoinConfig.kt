package com.alibaba.alimeeting.uisdk

import java.io.Serializable

/**
 * How to join a meeting: who joins, which meeting and with which devices and rights. Made with
 * [a_2] and the builder's setters, [Builder.m] giving the config.
 */
class AliMeetingJoinConfig private constructor() : Serializable {
    var userId: String? = null
        private set
    var meetingCode: String? = null
        private set
    var openCameraDefault = false
        private set
    var muteAudioDefault = false
        private set
    var openSpeakerDefault = true
        private set
    var securityTransport = false
        private set
    /** participants' names and avatars come from the app's [AliMeetingUserInfo], not the meeting server */
    var useProvidedUserInfo = false
        private set
    var onlyMasterCanMuteAudio = false
        private set
    var onlyMasterCanHangUp = false
        private set
    var showMeetingFinishPage = true
        private set
    var enableFullScreenHanlde = false
        private set
    /** set once the detail is fetched when the app did not give it */
    var meetingDetailConfig: AliMeetingDetailConfig? = null

    class Builder internal constructor() {
        private val config = AliMeetingJoinConfig()

        /** user id */
        fun a(userId: String?) = apply { config.userId = userId }

        /** meeting code */
        fun b(meetingCode: String?) = apply { config.meetingCode = meetingCode }

        /** camera on when joining */
        fun a(openCamera: Boolean) = apply { config.openCameraDefault = openCamera }

        /** microphone muted when joining */
        fun b(mute: Boolean) = apply { config.muteAudioDefault = mute }

        fun c(onlyMasterCanMuteAudio: Boolean) = apply { config.onlyMasterCanMuteAudio = onlyMasterCanMuteAudio }

        fun d(onlyMasterCanHangUp: Boolean) = apply { config.onlyMasterCanHangUp = onlyMasterCanHangUp }

        fun e(securityTransport: Boolean) = apply { config.securityTransport = securityTransport }

        /** use the app's user info */
        fun f(useProvidedUserInfo: Boolean) = apply { config.useProvidedUserInfo = useProvidedUserInfo }

        fun a(detailConfig: AliMeetingDetailConfig?) = apply { config.meetingDetailConfig = detailConfig }

        fun m(): AliMeetingJoinConfig = config
    }

    companion object {
        @JvmStatic
        fun a_2() = Builder()
    }
}
