/*
 * Routes conversation events to two registered listener groups, always delivering on the UI thread
 * through CallbackUtils.runOnUiThread. Each notify method checks its input for null or empty,
 * usually drops conversations whose status is HIDE, and then posts a Runnable that loops over
 * either the ConversationListener group (added, refreshed, removed) or the
 * ConversationChangeListener group (all per-field changes). Single-conversation events are wrapped
 * into a one-element list first, so listeners always get a list, except for the group owner,
 * member role and member change callbacks, which take the conversation directly. Both listener
 * lists are shared state for every notify call.
 */
package unnamed

import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.idl.typing.models.DeliveryTypingModel
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationListener
import com.alibaba.wukong.im.conversation.MemberRole
import java.util.concurrent.CopyOnWriteArrayList

object ConversationEventDispatcher {
    /** The filter itself, for Java callers. */
    @JvmField
    val instance: ConversationEventDispatcher = this

    /**
     * CopyOnWriteArrayList lets each dispatch loop iterate a snapshot, so a listener that adds or
     * removes listeners inside its callback does not disturb the loop in progress or raise
     * ConcurrentModificationException.
     */
    private val changeListeners = CopyOnWriteArrayList<ConversationChangeListener>()
    /**
     * Receives only the add, refresh and remove events; all other events go to changeListeners.
     */
    private val conversationListeners = CopyOnWriteArrayList<ConversationListener>()
    /**
     * Null is ignored. Duplicates are kept, so a listener added twice is called twice per event,
     * and each remove call drops one occurrence.
     */
    fun addChangeListener(listener: ConversationChangeListener?) {
        if (listener != null) changeListeners.add(listener)
    }

    fun removeChangeListener(listener: ConversationChangeListener?) {
        if (listener != null) changeListeners.remove(listener)
    }

    /**
     * Same null and duplicate rules as the change listener methods, with the extra lock held on
     * the dispatcher object.
     */
    @Synchronized
    fun addConversationListener(listener: ConversationListener?) {
        if (listener != null) conversationListeners.add(listener)
    }

    @Synchronized
    fun removeConversationListener(listener: ConversationListener?) {
        if (listener != null) conversationListeners.remove(listener)
    }

    /**
     * Null or empty input posts nothing. Filtering runs on the calling thread before posting, so
     * listeners get the already filtered list.
     */
    fun notifyAdded(list: ArrayList<Conversation>?) {
        if (list != null && !list.isEmpty()) {
            // Edits the caller's list in place. A caller that passes [visible, hidden] still holds
            // only [visible] after this returns.
            removeHidden(list)
            // The same list object is handed to every listener with no copy, so anything that
            // later changes it, whether the caller or an earlier listener, is seen by the
            // listeners that run after.
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in conversationListeners) {
                        l.onAdded(list)
                    }
                }
            })
        }
    }

    /**
     * Drops every element whose status is HIDE. Null or empty input is left alone, and the list is
     * changed in place.
     */
    private fun removeHidden(`in`: MutableList<Conversation>?) {
        if (`in` != null && !`in`.isEmpty()) {
            // Removing through the iterator lets the list shrink during the loop. For [A(HIDE), B,
            // C(HIDE)] the loop removes A and C and leaves [B].
            val iterator = `in`.listIterator()
            while (iterator.hasNext()) {
                val current: Conversation = iterator.next()
                if (current.status() === Conversation.ConversationStatus.HIDE) iterator.remove()
            }
        }
    }

    /**
     * Same filtering and threading as notifyAdded, but calls onRefreshed.
     */
    fun notifyRefreshed(list: ArrayList<Conversation>?) {
        if (list != null && !list.isEmpty()) {
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in conversationListeners) {
                        l.onRefreshed(list)
                    }
                }
            })
        }
    }

    /**
     * Hidden conversations are not filtered here, so onRemoved gets every conversation in the
     * list, whatever its status.
     */
    fun notifyRemoved(list: ArrayList<Conversation>?) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in conversationListeners) {
                        l.onRemoved(list)
                    }
                }
            })
        }
    }

    /**
     * Single-conversation pattern shared by the notify methods below. If the conversation is HIDE,
     * removeHidden empties the one-element list, yet the Runnable is still posted and listeners
     * get an empty list.
     */
    fun notifyTitleChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onTitleChanged(list)
                    }
                }
            })
        }
    }

    /**
     * Like notifyTitleChanged, but calls onIconChanged.
     */
    fun notifyIconChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onIconChanged(list)
                    }
                }
            })
        }
    }

    /**
     * Like notifyTitleChanged, but calls onStatusChanged. A conversation whose new status is HIDE
     * reaches listeners as an empty list.
     */
    fun notifyStatusChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onStatusChanged(list)
                    }
                }
            })
        }
    }

    fun notifyLatestMessageChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onLatestMessageChanged(list)
                    }
                }
            })
        }
    }

    /**
     * List form of notifyLatestMessageChanged that calls the same onLatestMessageChanged callback.
     * Unlike the single form, input that is empty before filtering posts nothing.
     */
    fun notifyLatestMessageListChanged(list: ArrayList<Conversation>?) {
        if (list != null && !list.isEmpty()) {
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onLatestMessageChanged(list)
                    }
                }
            })
        }
    }

    /**
     * Like notifyTitleChanged, but calls onUnreadCountChanged.
     */
    fun notifyUnreadCountChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onUnreadCountChanged(list)
                    }
                }
            })
        }
    }

    /**
     * List form of notifyUnreadCountChanged, calling the same callback after filtering the
     * caller's list in place.
     */
    fun notifyUnreadCountListChanged(list: ArrayList<Conversation>?) {
        if (list != null && !list.isEmpty()) {
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onUnreadCountChanged(list)
                    }
                }
            })
        }
    }

    /**
     * Like notifyTitleChanged, but calls onDraftChanged.
     */
    fun notifyDraftChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onDraftChanged(list)
                    }
                }
            })
        }
    }

    /**
     * Like notifyTitleChanged, but calls onAuthorityChanged.
     */
    fun notifyAuthorityChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onAuthorityChanged(list)
                    }
                }
            })
        }
    }

    fun notifyExtensionChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onExtensionChanged(list)
                    }
                }
            })
        }
    }

    /**
     * Like notifyTitleChanged, but calls onLocalExtrasChanged.
     */
    fun notifyLocalExtrasChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onLocalExtrasChanged(list)
                    }
                }
            })
        }
    }

    fun notifyNotificationChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onNotificationChanged(list)
                    }
                }
            })
        }
    }

    /**
     * Like notifyTitleChanged, but calls onTopChanged.
     */
    fun notifyTopChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onTopChanged(list)
                    }
                }
            })
        }
    }

    fun notifyMemberCountChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onMemberCountChanged(list)
                    }
                }
            })
        }
    }

    fun notifyBanWordsChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onBanWordsChanged(list)
                    }
                }
            })
        }
    }

    /**
     * No HIDE filter, so onClearMessage also fires for hidden conversations.
     */
    fun notifyMessagesCleared(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onClearMessage(list)
                    }
                }
            })
        }
    }

    fun notifyPrivateExtensionChanged(conversation: Conversation?) {
        if (conversation != null) {
            val list: ArrayList<Conversation> = wrapSingle(conversation)
            removeHidden(list)
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onPrivateExtensionChanged(list)
                    }
                }
            })
        }
    }

    /**
     * A hidden conversation posts nothing here at all, unlike the list-based methods, which still
     * post an empty list. Listeners get the conversation itself, not a list.
     */
    fun notifyGroupOwnerChanged(conversation: Conversation?) {
        if ((conversation != null) && (conversation.status() !== Conversation.ConversationStatus.HIDE)) {
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onGroupOwnerChange(conversation)
                    }
                }
            })
        }
    }

    /**
     * Builds a new mutable list so removeHidden can drop the element without touching any list the
     * caller owns.
     */
    private fun wrapSingle(conversation: Conversation): ArrayList<Conversation> {
        val list = ArrayList<Conversation>()
        list.add(conversation)
        return list
    }

    fun handleDeliveryTyping(deliveryTypingModel: DeliveryTypingModel?) {
        if (deliveryTypingModel?.typingModels == null) {

        }
    }

    /**
     * Hidden conversations post nothing. Role and openIds are passed through unchanged and
     * unchecked.
     */
    fun notifyMemberRoleChanged(conversation: Conversation?, role: Int, openIds: List<Long>) {
        if ((conversation != null) && (conversation.status() !== Conversation.ConversationStatus.HIDE)) {
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) {
                        l.onMemberRoleChange(conversation, role, openIds)
                    }
                }
            })
        }
    }

    /**
     * Only null is checked, so member changes are sent for hidden conversations too.
     */
    fun notifyMemberChanged(conversation: Conversation?, changeType: Int, memberRoles: List<MemberRole>) {
        if ((conversation != null)) {
            CallbackUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    for (l in changeListeners) if (l != null) l.onMemberChange(conversation, changeType, memberRoles)
                }
            })
        }
    }
}
