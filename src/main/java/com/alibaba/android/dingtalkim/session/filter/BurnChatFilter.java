/*
 * Matches a conversation when ChatUtil.isSpecialTagChat returns true for it;
 * BaseConversationFilter decides what a match means.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.wukong.im.Conversation;

import unnamed.ChatUtil;

public class BurnChatFilter extends BaseConversationFilter {

    @Override
    protected boolean isFilter(Conversation conversation) {
        return ChatUtil.isSpecialTagChat(conversation);
    }
}
