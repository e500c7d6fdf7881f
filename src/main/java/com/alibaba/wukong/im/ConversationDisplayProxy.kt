package com.alibaba.wukong.im

/**
 * <p>
 * Provides the unread count and last message to display
</p> *
 */
interface ConversationDisplayProxy {
    /**
     * get the unread count UI should know.
     *
     * @param cv          the conversation to get unread count
     * @param realUnread  the real unread
     * @return            the unread count UI should know
     */
    fun getUnreadCount(cv: Conversation, realUnread: Int): Int

    /**
     * get the lastest message UI should display.
     *
     * @param cv          the conversation to get lastest message
     * @param realLastest the real lastest message
     * @return            the lastest message UI should display
     */
    fun getLastestMsg(cv: Conversation, realLastest: Message): Message
}
