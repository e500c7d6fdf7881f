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

    /**
     * The single chat of the signed-in user with uid: the smaller uid first, as ConversationUtils.buildCid
     * makes it, or the larger first with reverse.
     */
    fun getP2pCid(uid: Long, reverse: Boolean): String? {
        val me = DingtalkBase.getInstance().getDDContext().getCurrentUid()
        if (uid <= 0L || me <= 0L) {
            return null
        }
        val low = Math.min(uid, me)
        val high = Math.max(uid, me)
        return if (reverse) "$high:$low" else "$low:$high"
    }

    /** The other member of a single chat's cid ("a:b"), 0 for any other cid. */
    fun getUidFromCid(cid: String?): Long {
        return ConversationUtils.getUidFromCid(cid)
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
