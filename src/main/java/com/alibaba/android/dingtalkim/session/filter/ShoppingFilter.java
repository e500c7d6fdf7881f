/*
 * Matches a conversation when ShoppingConversationHelper.isShoppingConversation returns true;
 * BaseConversationFilter decides what a match means.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.wukong.im.Conversation;

import unnamed.ShoppingConversationHelper;

public class ShoppingFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return ShoppingConversationHelper.isShoppingConversation(conversation);
    }
}
