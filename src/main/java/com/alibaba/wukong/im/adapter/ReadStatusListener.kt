/*
 * Relays the SDK's read-status lookup for one message to a wukong Callback, as used by
 * MessageDelegate.messageReceivers. On success MessageListConverter turns the AIMMsgReadStatus
 * into a MessageReceiver list, and on failure ImUtils2.notifyError reports the AIMError.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMsgListMsgsReadStatus
import com.alibaba.android.ark.AIMMsgReadStatus
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.MessageReceiver
import unnamed.ImUtils2
import unnamed.MessageListConverter

/**
 * 查看消息已读状态接口回调
 */
class ReadStatusListener(private val callback: Callback<List<MessageReceiver>>?) :
    AIMMsgListMsgsReadStatus() {
    override fun OnFailure(error: AIMError?) {
        ImUtils2.notifyError(callback, error)
    }

    override fun OnSuccess(readStatus: AIMMsgReadStatus?) {
        CallbackUtils.onSuccess(callback, MessageListConverter.toMessageReceivers(readStatus))
    }
}
