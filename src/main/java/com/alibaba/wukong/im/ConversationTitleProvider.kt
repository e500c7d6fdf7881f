/*
 * Callback that gives a conversation a locale-specific title, starting from a given title.
 */
package com.alibaba.wukong.im

/**
 * ConversationTitleProvider
 */
interface ConversationTitleProvider {
    fun getLocaleTitle(conversation: Conversation, title: String): String
}
