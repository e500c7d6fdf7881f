/*
 * Receives channel open and close, raw messages, device status and member-list change events.
 */
package unnamed

interface MsgObserver {
    fun onOpen()
    fun onMessage(msg: String)
    fun onStatusChanged(status: DeviceMessage, audioOn:Boolean)
    fun onMembersChanged(eventType: Int, users: List<MeetingUserMsg>)
    fun onClose()
}
