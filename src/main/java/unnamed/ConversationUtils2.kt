package unnamed

import com.alibaba.wukong.im.Conversation

/**
 * Conversation helpers. The predicates that take a nullable Conversation accept null input, while
 * isMuted, isCollapsed, isDeleted, isHidden and isValid require a non-null one.
 */
object ConversationUtils2 {

    /** The helper itself, for Java callers. */
    @JvmField
    val instance: ConversationUtils2 = this

    fun getP2pCid(uid: Long, reverse: Boolean): String? {
        return null
    }

    fun getUidFromCid(cid: String?): Long {
        return 0L
    }

    fun isGroupConversation(conversation: Conversation?): Boolean {
        return false
    }

    fun isRobotConversation(conversation: Conversation?): Boolean {
        return false
    }

    fun isTop(conversation: Conversation?): Boolean {
        return false
    }

    fun isMuted(conversation: Conversation): Boolean {
        return false
    }

    fun isStranger(conversation: Conversation?): Boolean {
        return false
    }

    fun isCollapsed(conversation: Conversation): Boolean {
        return false
    }

    fun isDeleted(conversation: Conversation): Boolean {
        return false
    }

    fun isHidden(conversation: Conversation): Boolean {
        return false
    }

    fun isValid(conversation: Conversation): Boolean {
        return false
    }

    /** The conversation of an entrance (its single chat with the entrance account), which opens its own list. */
    fun isEntranceConversation(conversation: Conversation?): Boolean {
        return conversation != null && isEntrance(conversation.peerId)
    }

    fun isEntrance(entranceId: Long): Boolean {
        return false
    }
}
