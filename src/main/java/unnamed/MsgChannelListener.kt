/*
 * Lifecycle contract that lets a caller connect, disconnect and attach a MsgObserver.
 */
package unnamed

interface MsgChannelListener {
    fun connect()
    fun setMsgObserver(observer: MsgObserver?)
    fun disconnect()
}
