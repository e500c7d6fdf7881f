/*
 * Matches a conversation when ConversationTypes.isProjectConversation returns true for it;
 * BaseConversationFilter decides what a match means.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.wukong.im.Conversation;

import unnamed.ConversationTypes;

public class CampusHrFilter extends BaseConversationFilter {

    @Override
    protected boolean isFilter(Conversation conversation) {
        return ConversationTypes.isProjectConversation(conversation);
    }
}
