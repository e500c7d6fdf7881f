package com.alibaba.wukong.im

import java.io.Serializable

/**
 * Exposes ownerId separately from conversation.ownerId, and nothing here requires the two to
 * agree.
 */
interface ConversationCard : Serializable {
    /**
     * get conversation info
     * @return conversation
     */
    val conversation: Conversation

    /**
     * Current user is a member of the conversation or not.
     * @return member or not
     */
    fun isMember(): Boolean

    /**
     * @return owner id of the conversation
     */
    val ownerId: Long
}
