/*
 * Receives requests to start a call from a chat. The Conversation overload reads the
 * conversation's id and forwards it to the String overload, so the conversation it gets must be
 * non-null.
 */
package com.alibaba.taurus.dingtalkadapter.tele;

import android.app.Activity;

import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.im.Conversation;

import unnamed.ConversationUtils;

/**
 * 音视频接口对外实现类
 */
public class TeleImpl extends TelConfInterface {

    @Override
    public void createCallFromConversation(Activity activity, Conversation conversation) {
        createCallFromConversation(activity, conversation.conversationId());
    }

    @Override
    public void createCallFromConversation(Activity activity, String cid) {
        if(ConversationUtils.getUidFromCid(cid)>0){

        }
    }

}
