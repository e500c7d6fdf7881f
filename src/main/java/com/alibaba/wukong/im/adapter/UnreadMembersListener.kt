/*
 * Relays the read-status lookup made by MessageDelegate.unreadMembers. It converts results the
 * same way ReadStatusListener does, using MessageListConverter.toMessageReceivers on success and
 * ImUtils2.notifyError on failure.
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
 * 查看消息未读人员接口回调
 */
class UnreadMembersListener(private val callback: Callback<List<MessageReceiver>>?) :
    AIMMsgListMsgsReadStatus() {

    override fun OnFailure(error: AIMError?) {
        ImUtils2.notifyError(callback, error)
    }

    override fun OnSuccess(readStatus: AIMMsgReadStatus?) {
        CallbackUtils.onSuccess(callback, MessageListConverter.toMessageReceivers(readStatus))
    }
}
