/*
 * Holds a lazily created, single shared instance whose synchronized status-fix method takes a
 * conversation id and optional callback.
 */
package unnamed

import com.alibaba.wukong.Callback

class ConversationStatusFixManager private constructor() {
    @Synchronized
    fun fixConversationStatus(cid: String, cb: Callback<Boolean>?) {

    }

    companion object {
        val instance: ConversationStatusFixManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConversationStatusFixManager()
        }
    }
}
