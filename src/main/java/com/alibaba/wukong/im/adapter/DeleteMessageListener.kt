/*
 * Relays the outcome of an SDK message delete to a wukong Callback: a failure goes through
 * ImUtils2.notifyError, and success reports null because a delete has no result value.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMsgDeleteMsgListener
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import unnamed.ImUtils2

class DeleteMessageListener(private val callback: Callback<Void?>?) :
    AIMMsgDeleteMsgListener() {

    override fun OnFailure(error: AIMError?) {
        ImUtils2.notifyError(callback, error)
    }

    override fun OnSuccess() {
        CallbackUtils.onSuccess(callback, null)
    }
}
