/*
 * Implements SwitchProvider with every switch returning false, so each feature it guards stays
 * off. The private constructor leaves the lazy instance in the companion as the only instance.
 */
package com.alibaba.wukong.im

class SwitchProviderProxy private constructor() : SwitchProvider {

    override fun loadConversationsUseV3(): Boolean {
        return false
    }

    override fun entranceConversationUpdate(): Boolean {
        return false
    }

    override fun conversationMergeWithFlag(): Boolean {
        return false
    }

    override fun enableReplyMessage(): Boolean {
        return false
    }

    override fun enableTransMsgAttachment(): Boolean {
        return false
    }

    override fun disableTransMsgExt(): Boolean {
        return false
    }

    override fun sendLinkNonToMedia(): Boolean {
        return false
    }

    override fun forwardWithTransformBatch(): Boolean {
        return false
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls build a single instance.
         */
        val instance: SwitchProviderProxy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SwitchProviderProxy() }
    }
}
