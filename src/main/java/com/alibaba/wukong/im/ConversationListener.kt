package com.alibaba.wukong.im

/**
 * There are no default bodies here, so every implementation must handle all three batch events.
 */
// Java listeners take List<Conversation> (no wildcard).
@JvmSuppressWildcards
interface ConversationListener {
    /**
     * conversations added.
     */
    fun onAdded(list: List<Conversation>)

    /**
     * conversations refreshed.
     */
    fun onRefreshed(list: List<Conversation>)

    /**
     * remove a conversation.
     */
    fun onRemoved(list: List<Conversation>)
}
