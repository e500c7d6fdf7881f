/*
 * Holds one process-wide registry of message listeners and message-change listeners, created
 * lazily under a lock the first time instance is read. Callers register and unregister listeners
 * here, and MessageSyncListener iterates the message listeners to deliver events.
 */
package unnamed

import com.alibaba.wukong.im.MessageChangeListener
import com.alibaba.wukong.im.MessageListener
import java.util.concurrent.CopyOnWriteArrayList

class MessageListenerManager private constructor() {
    /**
     * Copy-on-write lists let dispatch iterate a snapshot while listeners are added or removed,
     * even from inside a callback, without a ConcurrentModificationException.
     */
    private val messageListeners: CopyOnWriteArrayList<MessageListener> = CopyOnWriteArrayList<MessageListener>()
    private val messageChangeListeners: CopyOnWriteArrayList<MessageChangeListener> =
        CopyOnWriteArrayList<MessageChangeListener>()

    fun getMessageListeners(): List<MessageListener> {
        return messageListeners
    }

    fun getMessageChangeListeners(): List<MessageChangeListener> {
        return messageChangeListeners
    }

    fun addMessageListener(listener: MessageListener) {
        // addIfAbsent keeps a listener registered at most once, so it is called only once per
        // event.
        messageListeners.addIfAbsent(listener)
    }

    fun addMessageChangeListener(listener: MessageChangeListener) {
        messageChangeListeners.addIfAbsent(listener)
    }

    fun removeMessageListener(listener: MessageListener) {
        messageListeners.remove(listener)
    }

    fun removeMessageChangeListener(listener: MessageChangeListener) {
        messageChangeListeners.remove(listener)
    }

    fun clearListeners() {
        messageListeners.clear()
        messageChangeListeners.clear()
    }

    companion object {
        val instance: MessageListenerManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MessageListenerManager() }
    }
}
