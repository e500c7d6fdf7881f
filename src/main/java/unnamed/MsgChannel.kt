/*
 * Transport contract used by the message classes for connecting, sending with an optional reply
 * callback, listeners and closing.
 */
package unnamed

interface MsgChannel {
    fun connect()
    fun disconnect(reconnect :Boolean = true)
    fun send(msg:WsMessage, callback:WsResponseCallback?)

    fun addListener(callback:WsCallback?)
    fun reconnect()
    fun removeListener(callback: WsCallback?)
    fun close()


}
