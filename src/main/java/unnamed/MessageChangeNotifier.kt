/*
 * Relays message-change events from the AIM message service to the listeners registered with
 * MessageListenerManager. Each handler returns early on a null or empty list and converts the AIM
 * messages once with MessageListConverter. Then, inside CallbackUtils.runOnUiThread, it calls
 * onChanged on every general message listener before calling the matching specific method on every
 * change listener. Both listener groups receive the same converted list.
 */
package unnamed

import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgChangeListener
import com.alibaba.android.ark.AIMMsgSendMediaProgress
import com.alibaba.wukong.CallbackUtils

/**
 * MessageManager.registerListeners registers an instance through AddMsgChangeListener. The class
 * keeps no state, so each callback works only on the list it is handed.
 */
class MessageChangeNotifier(): AIMMsgChangeListener() {

    // 用户扩展字段发生了变化
    override fun OnMsgUserExtensionChanged(list: ArrayList<AIMMessage>?) {
        // A null or empty list returns before conversion, so no listener hears about an empty
        // change.
        if (list.isNullOrEmpty()) {
            return
        }
        // Conversion runs on the calling thread, outside the runOnUiThread block, which only loops
        // over the listeners.
        val messageList = MessageListConverter.toMessages(list)
        CallbackUtils.runOnUiThread {
            // General listeners are called first, so a listener registered in both groups sees
            // onChanged before the specific callback.
            MessageListenerManager.instance.getMessageListeners().forEach {
                it.onChanged(messageList)
            }
            MessageListenerManager.instance.getMessageChangeListeners().forEach {
                // A change to the user extension reaches change listeners as
                // onPrivateExtensionChanged.
                it.onPrivateExtensionChanged(messageList)
            }
        }

    }

    override fun OnMsgRecalled(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val messageList = MessageListConverter.toMessages(list)
        CallbackUtils.runOnUiThread {
            MessageListenerManager.instance.getMessageListeners().forEach {
                it.onChanged(messageList)
            }
            MessageListenerManager.instance.getMessageChangeListeners().forEach {
                // A recall reaches change listeners as onRecallStatusChanged, after the generic
                // onChanged.
                it.onRecallStatusChanged(messageList)
            }
        }
    }

    // 本地扩展字段发生了变化
    override fun OnMsgLocalExtensionChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val messageList = MessageListConverter.toMessages(list)
        CallbackUtils.runOnUiThread {
            MessageListenerManager.instance.getMessageListeners().forEach {
                it.onChanged(messageList)
            }
            MessageListenerManager.instance.getMessageChangeListeners().forEach {
                it.onLocalExtensionChanged(messageList)
            }
        }
    }

    // 扩展字段发生了变化
    override fun OnMsgExtensionChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val messageList = MessageListConverter.toMessages(list)
        CallbackUtils.runOnUiThread {
            MessageListenerManager.instance.getMessageListeners().forEach {
                it.onChanged(messageList)
            }
            MessageListenerManager.instance.getMessageChangeListeners().forEach {
                it.onExtensionChanged(messageList)
            }
        }
    }

    // 发送状态发生了变化
    override fun OnMsgStatusChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val messageList = MessageListConverter.toMessages(list)
        CallbackUtils.runOnUiThread {
            MessageListenerManager.instance.getMessageListeners().forEach {
                it.onChanged(messageList)
            }
            MessageListenerManager.instance.getMessageChangeListeners().forEach {
                // A send-status change reaches change listeners as onSendStatusChanged.
                it.onSendStatusChanged(messageList)
            }
        }
    }

    // 已读状态发生了变化
    override fun OnMsgReadStatusChanged(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val messageList = MessageListConverter.toMessages(list)
        CallbackUtils.runOnUiThread {
            MessageListenerManager.instance.getMessageListeners().forEach {
                it.onChanged(messageList)
            }
            MessageListenerManager.instance.getMessageChangeListeners().forEach {
                it.onReadStatusChanged(messageList)
            }
        }
    }

    // 发送进度发生了变化
    override fun OnMsgSendMediaProgressChanged(list: AIMMsgSendMediaProgress?) {
    }

    // 未读数发生了变化
    override fun OnMsgUnreadCountChanged(list: ArrayList<AIMMessage>?) {
        // Same shape as the other handlers: a null or empty list stops here.
        if (list.isNullOrEmpty()) {
            return
        }
        val messageList = MessageListConverter.toMessages(list)
        CallbackUtils.runOnUiThread {
            MessageListenerManager.instance.getMessageListeners().forEach {
                it.onChanged(messageList)
            }
            MessageListenerManager.instance.getMessageChangeListeners().forEach {
                // An unread-count change reaches change listeners through onReadStatusChanged, the
                // same method that OnMsgReadStatusChanged calls.
                it.onReadStatusChanged(messageList)
            }
        }
    }
}
