package com.alibaba.wukong.im

/**
 * receiver gets a batch of messages to show, and remove gets a single message being deleted.
 */
// Java listeners take List<T> (no wildcard).
@JvmSuppressWildcards
interface LuckyTimePlanMsgListener {
    
    /**
     * 显示
     */
    fun receiver(message: List<Message>)

    /**
     * 删除消息通知
     */
    fun remove(message: Message)
}
