/*
 * Acts as the single process-wide entry point for the IM layer. It keeps an initialized flag that
 * launch sets, stores provider and rewriter references that other code reads back, and forwards
 * service registration and lookup to IMModule.instance. A service has to be registered with
 * registerIMService before getIMService requests it, because the lookup result is forced with !!
 * and a missing service throws NullPointerException.
 */
package com.alibaba.wukong.im

import android.content.Context

import com.alibaba.wukong.WukongFtsDBInterface
import com.alibaba.wukong.im.context.IMModule

import java.util.Comparator
import java.util.concurrent.Executor

object IMEngine {
    /**
     * Set only by launch and never cleared in this object; reads and writes go through methods
     * synchronized on IMEngine.
     */
    @Volatile
    private var isInitialized = false

    @Volatile
    var messageProxy: MessageProxy? = null

    /**
     * Public vars, so they can be assigned directly as well as through the setters; both paths
     * write the same field that the read-only properties below return.
     */
    var mExtensionInfoProvider: ExtensionInfoProvider? = null
    var mMessageContentReWriter: MessageContentReWriter? = null

    /**
     * Method to set extension info
     *
     * @param provider ExtensionInfoProvider
     */
    fun setExtensionInfoProvider(provider: ExtensionInfoProvider) {
        mExtensionInfoProvider = provider
    }

    val extensionInfoProvider: ExtensionInfoProvider?
        get() = mExtensionInfoProvider

    fun setMessageContentReWriter(contentReWriter: MessageContentReWriter) {
        mMessageContentReWriter = contentReWriter
    }

    val messageContentReWriter: MessageContentReWriter?
        get() = mMessageContentReWriter

    @Synchronized
    fun isInitialized(): Boolean {
        return isInitialized
    }

    @Synchronized
    fun launch(context: Context) {
        isInitialized = true
    }

    private fun verify() {
    }

    fun setMessageEncryptHelper(helper: EncryptHelper) {
    }
    fun setLuckyTimePlanMsgListener(listener: LuckyTimePlanMsgListener) {
    }
    fun setAuthProvider(authProvider: AuthProvider) {
    }

    @Deprecated("")
    fun setUserAvailable(isAvailable: Boolean) {

    }

    @Deprecated("")
    fun setThreadPool(executor: Executor) {
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getIMService(clazz: Class<T>): T {
        verify()
        // The cast to T is unchecked because of erasure, so a service registered under a
        // mismatched type fails with ClassCastException only where the caller uses the result.
        return IMModule.instance.getService(clazz)!! as T
    }

    @JvmStatic
    fun <T> registerIMService(clazz: Class<T>, any: Any) {
        IMModule.instance.registerService(clazz, any)
    }

    fun registerListener(listener: IMListener) {
    }

    fun unregisterListener(listener: IMListener) {
    }

    fun setConversationDisplayProxy(proxy: ConversationDisplayProxy) {
    }

    fun setConversationComparator(comparator: Comparator<Conversation>) {
    }

    fun setConversationTitleProvider(conversationTitleProvider: ConversationTitleProvider) {
    }

    fun setWukongFeatureInterface(featureInterface: WuKongFeatureInterface) {
    }

    fun setFtsDBInterface(wukongFtsDBInterface: WukongFtsDBInterface) {
    }

    fun setSwitchProvider(switchProvider: SwitchProvider) {
    }

    fun getAuthProvider(): AuthProvider? {
        return AuthProviderProxy.instance as AuthProvider?
    }

    fun getSwitchProxy(): SwitchProvider? {
        return SwitchProviderProxy.instance as SwitchProvider?
    }
}
