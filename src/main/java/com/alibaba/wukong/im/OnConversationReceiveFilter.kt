package com.alibaba.wukong.im

/**
 * Processing continues with the conversation only when filter returns true.
 */
interface OnConversationReceiveFilter {
    /**
     * filter
     * @param conversation The conversation for filter
     * @return boolean if return true , will do the next
     */
    fun filter(conversation: Conversation): Boolean
}
