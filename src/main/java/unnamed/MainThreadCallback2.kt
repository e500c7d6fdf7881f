/*
 * Relays meeting listener callbacks from any thread to delegate on the Android main thread. Each
 * callback wraps its arguments in a CallbackMessage, adds it to a thread-safe queue and posts one
 * empty message to a Handler on the main looper. The Handler drains the whole queue in order and
 * calls the matching delegate method. After stopCallbacks, most callbacks are only logged and not
 * queued, but entries already in the queue are still delivered.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingStatus
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKStatusEvent
import java.util.concurrent.LinkedBlockingQueue

/**
 * 将会议回调转到主线程再告知外部
 */
class MainThreadCallback2 : MeetingStatusListener {
    /**
     * Read afresh for each drained entry, so a change takes effect between deliveries; while it is
     * null, drained entries are discarded.
     */
    var delegate: MeetingStatusListener? = null
    /**
     * Volatile so a stop made on one thread is seen by callbacks arriving on other threads.
     */
    @Volatile
    private var active: Boolean = true
    /**
     * Holds callbacks in arrival order between the calling thread and the main thread.
     */
    private val pendingMessages = LinkedBlockingQueue<CallbackMessage>()
    /**
     * One Handler call can deliver many entries: if three callbacks are queued before the main
     * thread runs, the first posted message delivers all three and the next two find the queue
     * empty. An unknown type ends the drain early, leaving later entries for the next posted
     * message. Returning true marks the message as handled.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) { msg ->
        // 循环取出队列中所有待处理的回调
        var message = pendingMessages.poll()
        while (message != null) {
            val delegated: MeetingStatusListener? = delegate
            when (message.type) {
                MSG_CONNECTED -> {
                    delegated?.onConnected()
                }
                MSG_PARTICIPANT_CHANGED -> {
                    // client is always set for this type, because onParticipantChanged takes a
                    // non-null Member2.
                    delegated?.onParticipantChanged(message.client!!, message.streamActive)
                }
                MSG_FINISH2 -> {
                    delegated?.onFinish2(message.finishCode, message.reason)
                }
                MSG_MESSAGE -> {
                    delegated?.onEvent(message.channelMsg)
                }
                MSG_ERROR -> {
                    delegated?.onError(message.errorCode, message.reason)
                }
                MSG_CLIENT_LIST -> {
                    delegated?.onClientListChanged(message.clientList, message.listEvent)
                }
                MSG_STATUS_CHANGED -> {
                    delegated?.onMemberStatusChanged(message.client!!, message.statusEvent)
                }
                MSG_DISCONNECTED -> {
                    delegated?.onDisconnected()
                }
                MSG_MEETING_STATUS_CHANGED -> {
                    delegated?.onStatusChanged(message.connectStatus)
                }
                else -> return@Handler true
            }
            message = pendingMessages.poll()
        }
        true
    }

    /**
     * Only blocks new enqueues; it neither clears pendingMessages nor unsets delegate.
     */
    fun stopCallbacks() {
        Logger7.debug("AMSDKThreadCallBack", "stop meeting callback")
        active = false
    }

    override fun onConnected() {
        // Queued without checking active, so a connect still reaches delegate after stopCallbacks.
        pendingMessages.add(CallbackMessage(type = MSG_CONNECTED))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onParticipantChanged(client: Member2, streamActive: Boolean) {
        // Same guard as the other callbacks: after stopCallbacks the event is only logged.
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip stream status change callback after stop callback")
            return
        }
        // Positional arguments fill type, client and streamActive; the remaining fields keep their
        // defaults.
        pendingMessages.add(CallbackMessage(MSG_PARTICIPANT_CHANGED, client, streamActive))
        // Every send uses the same what; the Handler never reads it and simply drains the queue.
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onFinish2(code: AMSDKFinishCode, reason: String?) {
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip meeting finish callback after stop callback")
            return
        }
        pendingMessages.add(CallbackMessage(
            type = MSG_FINISH2,
            finishCode = code,
            reason = reason
        ))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onEvent(msg: String) {
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip channel message callback after stop callback")
            return
        }
        pendingMessages.add(CallbackMessage(
            type = MSG_MESSAGE,
            channelMsg = msg
        ))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onError(code: AMSDKErrorCode, reason: String?) {
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip error callback after stop callback")
            return
        }
        pendingMessages.add(CallbackMessage(
            type = MSG_ERROR,
            errorCode = code,
            reason = reason
        ))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onClientListChanged(list: List<Member2>, event: AMSDKClientListEvent) {
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip client list callback after stop callback")
            return
        }
        pendingMessages.add(CallbackMessage(type = MSG_CLIENT_LIST, clientList = list, listEvent = event))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onMemberStatusChanged(client: Member2, event: AMSDKStatusEvent) {
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip client status callback after stop callback")
            return
        }
        pendingMessages.add(CallbackMessage(type = MSG_STATUS_CHANGED, client = client, statusEvent = event))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onDisconnected() {
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip client status callback after stop callback")
            return
        }
        pendingMessages.add(CallbackMessage(type = MSG_DISCONNECTED))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    override fun onStatusChanged(status: AMSDKMeetingStatus) {
        // Logged on every call, before the active check, so calls made after a stop still appear
        // in the log.
        Logger7.debug("AMSDKThreadCallBack", "onMeetingStatusChanged:${status}")
        if (!active) {
            Logger7.debug("AMSDKThreadCallBack", "skip client status callback after stop callback")
            return
        }
        pendingMessages.add(CallbackMessage(
            type = MSG_MEETING_STATUS_CHANGED,
            connectStatus = status
        ))
        mainHandler.sendEmptyMessage(MSG_WHAT)
    }

    /**
     * Carries one callback's arguments; each type sets only the fields its delegate call reads,
     * and the rest keep the defaults below.
     */
    private class CallbackMessage(
            val type: Int = 0,
            val client: Member2? = null,
            val streamActive: Boolean = false,
            val finishCode: AMSDKFinishCode = AMSDKFinishCode.SIGNALING_ERROR,
            val errorCode: AMSDKErrorCode = AMSDKErrorCode.UNEXPECTED_STATUS,
            val reason: String? = null,
            val channelMsg: String = "",
            val clientList: List<Member2> = emptyList(),
            val listEvent: AMSDKClientListEvent = AMSDKClientListEvent.EVENT_INIT,
            val statusEvent: AMSDKStatusEvent = AMSDKStatusEvent.STATUS_STREAM_READY,
            val connectStatus: AMSDKMeetingStatus = AMSDKMeetingStatus.STATUS_IDLE) {
        /**
         * Type codes matched in the Handler's when; each value must be distinct.
         */
        companion object {
            const val MSG_CONNECTED: Int = 1
            const val MSG_PARTICIPANT_CHANGED: Int = 2
            const val MSG_FINISH2: Int = 3
            const val MSG_MESSAGE: Int = 4
            const val MSG_ERROR: Int = 5
            const val MSG_CLIENT_LIST: Int = 6
            const val MSG_STATUS_CHANGED: Int = 7
            const val MSG_DISCONNECTED: Int = 8
            const val MSG_MEETING_STATUS_CHANGED: Int = 9
        }
    }

    /**
     * Re-exports the type codes so the outer class can use them unqualified; MSG_WHAT is the
     * Handler message code for every send.
     */
    companion object {
        const val MSG_WHAT = 1111
        const val MSG_CONNECTED: Int = CallbackMessage.MSG_CONNECTED
        const val MSG_PARTICIPANT_CHANGED: Int = CallbackMessage.MSG_PARTICIPANT_CHANGED
        const val MSG_FINISH2: Int = CallbackMessage.MSG_FINISH2
        const val MSG_MESSAGE: Int = CallbackMessage.MSG_MESSAGE
        const val MSG_ERROR: Int = CallbackMessage.MSG_ERROR
        const val MSG_CLIENT_LIST: Int = CallbackMessage.MSG_CLIENT_LIST
        const val MSG_STATUS_CHANGED: Int = CallbackMessage.MSG_STATUS_CHANGED
        const val MSG_DISCONNECTED: Int = CallbackMessage.MSG_DISCONNECTED
        const val MSG_MEETING_STATUS_CHANGED: Int = CallbackMessage.MSG_MEETING_STATUS_CHANGED
    }
}
