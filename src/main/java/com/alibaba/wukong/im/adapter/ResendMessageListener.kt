/*
 * Relays the SDK's resend outcome to the caller of MessageDelegate.resend. On success the
 * delegate's message is replaced before the delegate itself goes to the callback, and progress
 * values are posted through CallbackUtils.runOnUiThread in a ResendProgressRunnable.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgReSendMsgListener
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Message
import unnamed.ImUtils2

/**
 * 重发消息接口回调
 */
class ResendMessageListener(
    val delegate: MessageDelegate,
    private val callback: Callback<Message>?
) : AIMMsgReSendMsgListener() {
    override fun OnFailure(error: AIMError?) {
        ImUtils2.notifyError(callback, error)
    }

    override fun OnSuccess(aimMessage: AIMMessage?) {
        // update
        aimMessage?.let { delegate.mAIMMessage = it }
        // A null message leaves the delegate unchanged, but success is still reported.
        CallbackUtils.onSuccess(callback, delegate)
    }

    override fun OnProgress(progress: Double) {
        // No runnable is posted when there is no callback to receive it.
        if (callback != null) {
            CallbackUtils.runOnUiThread(
                ResendProgressRunnable(
                    callback,
                    this,
                    progress
                )
            )
        }
    }
}
