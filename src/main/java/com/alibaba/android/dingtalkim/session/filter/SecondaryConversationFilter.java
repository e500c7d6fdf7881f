/*
 * Matches a non-null conversation whose entrance id ConversationUtils2 reports as an entrance; a
 * null conversation never matches and skips the lookup.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.wukong.im.Conversation;

import unnamed.ConversationUtils2;

/**
 * Desc: 二级入口会话
 */
public class SecondaryConversationFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return conversation != null && ConversationUtils2.INSTANCE.isEntrance(conversation.getEntranceId());
    }

}
