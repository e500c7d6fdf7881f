/*
 * Maps AIM message lists, send states and read states onto the SDK's Message, MessageStatus and
 * MessageReceiver types. Messages themselves are built by MessageDelegate.createMessage, and list
 * order is preserved.
 */
package unnamed

import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgReadStatus
import com.alibaba.android.ark.AIMMsgSendStatus
import com.alibaba.android.ark.AIMNewMessage
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.message.`object`.MessageReceiverImpl

internal object MessageListConverter {

    fun toMessages(list: ArrayList<AIMMessage>): List<Message> {
        return list.map {
            // Output order follows the input, and the result is a mutable list exposed as a List.
            MessageDelegate.createMessage(it)
        }.toMutableList()
    }

    fun toMessageStatus(status: AIMMsgSendStatus): Message.MessageStatus {
        return when (status) {
            AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS -> Message.MessageStatus.SENT
            AIMMsgSendStatus.SEND_STATUS_SENDING -> Message.MessageStatus.SENDING
            // A failed send is reported as OFFLINE. Every state other than the three named here
            // maps to UNKNOWN.
            AIMMsgSendStatus.SEND_STATUS_SEND_FAIL -> Message.MessageStatus.OFFLINE
            AIMMsgSendStatus.SEND_STATUS_UNKNOWN -> Message.MessageStatus.UNKNOWN
            else -> Message.MessageStatus.UNKNOWN
        }
    }

    fun toMessageReceivers(status: AIMMsgReadStatus?): List<MessageReceiver> {
        // A null read status gives an empty list rather than null.
        if (status == null) {
            return emptyList()
        }

        val ret = mutableListOf<MessageReceiver>()
        // Read uids come first with true, then unread ones with false. For example, read [1] and
        // unread [2, 3] give receivers 1, 2, 3 in that order.
        status.readUids.forEach {
            val receiver = MessageReceiverImpl(it, true)
            ret.add(receiver)
        }
        status.unreadUids.forEach {
            val receiver = MessageReceiverImpl(it, false)
            ret.add(receiver)
        }

        return ret
    }

    fun toMessagesFromNew(list: ArrayList<AIMNewMessage>): List<Message> {
        return list.map {
            // Only the msg field of each AIMNewMessage is used; its other fields are dropped.
            MessageDelegate.createMessage(it.msg)
        }.toMutableList()
    }

}
