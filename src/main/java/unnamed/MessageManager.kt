/*
 * Holds one lazily built MessageManager and wires this layer into the AIM services: a sync
 * listener, the change notifier and a send hook.
 */
package unnamed

/**
 * 聊天消息管理器，注册消息监听器
 */
class MessageManager {

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MessageManager()
        }

        val instance: MessageManager
            get() = instanceLazy.value
    }

    // 注册监听器
    fun registerListeners() {
        // Each registration is skipped, with no error, when its service getter returns null.
        AimServiceManager.instance.getMsgService()?.run {
            AddMsgListener(MessageSyncListener())
            AddMsgChangeListener(MessageChangeNotifier())
        }
        AimServiceManager.instance.getImManager()?.run {
            SetMsgServiceHook(MessageSendHook())
        }
    }
}
