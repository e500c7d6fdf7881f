package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * A group conversation with the identities of its members.
 */
public class ConversationMembersInfo {
    public Conversation mConversation;
    public List<UserIdentityObject> mUserIdentityObjectList;
}
