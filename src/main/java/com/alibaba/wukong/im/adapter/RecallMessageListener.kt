/*
 * Relays the outcome of an SDK recall to a wukong Callback; success passes null and failure goes
 * through ImUtils2.notifyError.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMsgRecallMsgListener
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import unnamed.ImUtils2

/**
 *  消息撤回接口回调
 */
class RecallMessageListener(private val callback: Callback<Void?>?) : AIMMsgRecallMsgListener() {
    override fun OnFailure(error: AIMError?) {
        ImUtils2.notifyError(callback, error)
    }

    override fun OnSuccess() {
        CallbackUtils.onSuccess(callback, null)
    }
}
