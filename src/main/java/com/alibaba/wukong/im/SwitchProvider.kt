package com.alibaba.wukong.im

/**
 * Feature switches of the IM SDK (IMEngine.setSwitchProvider).
 */
interface SwitchProvider {
    fun loadConversationsUseV3(): Boolean

    fun entranceConversationUpdate(): Boolean

    fun conversationMergeWithFlag(): Boolean

    fun enableReplyMessage(): Boolean

    fun enableTransMsgAttachment(): Boolean

    fun disableTransMsgExt(): Boolean

    fun sendLinkNonToMedia(): Boolean

    fun forwardWithTransformBatch(): Boolean
}
