/*
 * Runs the same member-list flow as EcologyWsMessage but without registering first: when the
 * channel reports onClosed, it sends the meeting_status memberlist request (event 10001, this
 * appointment) and then notifies the observer's onClose.
 */
package unnamed

class InternalWsMessage (
    msgChannel: MsgChannel,
    appointmentId: Long,
    msgObserver: MsgObserver?
) : WsMessageBase(msgChannel, appointmentId, msgObserver) {
    override val logTag: String
        get() = "AMSDKInternalWSMessage"

    fun sendMemberStatus() {
        Logger7.debug(logTag, "start send status event")
        MeetingTracker.recordStage("meeting.memberList")
        // No callback is passed, so a send failure is not reported back here.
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

    override fun onClosed() {
        Logger7.debug(logTag, "transport on connected--")
        sendMemberStatus()
        msgObserver?.onClose()
    }
}
