package com.alibaba.android.dingtalkim.base.conversationfilter;

/**
 * The secondary conversation lists a filter container can be built for.
 */
public enum ConversationFilterType {
    Shopping,
    CampusHr,
    CampusStudent,
    CommonSecondaryConversation
}
