/*
 * Handles the websocket session for one appointment on top of WsMessageBase. When the channel
 * reports onClosed, it registers with the stored user token. Only a successful register leads on
 * to syncing the local member's publisher state, sending the member-list status request and
 * notifying the observer's onClose. A failed register reports a reconnect warning, then
 * disconnects and closes the channel.
 */
package unnamed

class EcologyWsMessage(
    msgChannel: MsgChannel,
    appointmentId: Long,
    msgObserver: MsgObserver?,
    private var userToken: String?
) : WsMessageBase(msgChannel, appointmentId, msgObserver) {
    override val logTag: String
        get() = TAG

    /**
     * Sends a meeting_status memberlist request carrying event 10001 and this appointment id, with
     * no response callback, so no reply is tracked here.
     */
    fun sendMemberStatus() {
        Logger7.debug(TAG, "start send status event")
        MeetingTracker.recordStage("meeting.memberList")
        msgChannel.send(
            WsMessage(
                WsMessage.MEETING_STATUS, "memberlist",
                buildJsonObject {
                    put("eventId", 10001)
                    put("appointmentId", appointmentId)
                }
            ), null
        )
    }

    /**
     * The register result reaches callBack, and onClosed relies on it to choose between the status
     * sync and teardown.
     */
    private fun sendRegister(token: String?, callBack: WsResponseCallback?) {
        msgChannel.send(
            WsMessage(
                WsMessage.WS_MESSAGE, "register",
                buildJsonObject {
                    put("token", token)
                }
            ), callBack
        )
    }

    override fun onClosed() {
        Logger7.debug(TAG, "transport on connected--")
        sendRegister(userToken, object : WsResponseCallback {
            override fun onSuccess(responseBody: String?) {
                MeetingSdkProvider.meetingManager?.let { manager ->
                    manager.getSelf()?.let {  member ->
                        val stopVideo = member.isAudioOn
                        val stopAudio = member.isSelf
                        Logger7.debug(
                            TAG,
                            "sync publisher status, video:$stopVideo audio:$stopAudio"
                        )
                        member.setPaused(!stopVideo, null)
                        member.setVideoMuted(!stopAudio, null)
                    }
                }
                sendMemberStatus()
                msgObserver?.onClose()
            }

            override fun onError(errCode: String, errMsg: String) {
                MeetingTracker.reportEvent(
                    "conference", "WSReconnectWarn",
                    mapOf("warnCode" to errCode, "warnMsg" to errMsg)
                )
                // Teardown runs the base disconnect first, then closes the channel itself; onClose
                // is not signalled on this path.
                disconnect()
                msgChannel.close()
            }
        })
    }

    companion object {
        private const val TAG = "AMSDKEcologyWSMessage"
    }
}
