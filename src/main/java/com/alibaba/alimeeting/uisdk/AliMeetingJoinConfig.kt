package com.alibaba.alimeeting.uisdk

import java.io.Serializable

/**
 * How to join a meeting: who joins, which meeting and with which devices and rights. Made with
 * [builder] and the builder's setters, [Builder.build] giving the config.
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
        fun userId(userId: String?) = apply { config.userId = userId }

        /** meeting code */
        fun meetingCode(meetingCode: String?) = apply { config.meetingCode = meetingCode }

        /** camera on when joining */
        fun openCameraDefault(openCamera: Boolean) = apply { config.openCameraDefault = openCamera }

        /** microphone muted when joining */
        fun muteAudioDefault(mute: Boolean) = apply { config.muteAudioDefault = mute }

        fun onlyMasterCanMuteAudio(onlyMasterCanMuteAudio: Boolean) = apply { config.onlyMasterCanMuteAudio = onlyMasterCanMuteAudio }

        fun onlyMasterCanHangUp(onlyMasterCanHangUp: Boolean) = apply { config.onlyMasterCanHangUp = onlyMasterCanHangUp }

        fun securityTransport(securityTransport: Boolean) = apply { config.securityTransport = securityTransport }

        /** use the app's user info */
        fun useProvidedUserInfo(useProvidedUserInfo: Boolean) = apply { config.useProvidedUserInfo = useProvidedUserInfo }

        fun meetingDetailConfig(detailConfig: AliMeetingDetailConfig?) = apply { config.meetingDetailConfig = detailConfig }

        fun build(): AliMeetingJoinConfig = config
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
