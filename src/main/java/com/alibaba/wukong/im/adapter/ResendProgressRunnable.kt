/*
 * Delivers one resend progress value to the callback with the delegate; toInt truncates, so 42.9
 * reports 42.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Message

/**
 * 发送消息进度接口回调
 */
class ResendProgressRunnable(
    private val callback: Callback<Message>,
    private val listener: ResendMessageListener,
    private val progress: Double
) : Runnable {

    override fun run() {
        callback.onProgress(listener.delegate, progress.toInt())
    }
}
