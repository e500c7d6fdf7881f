/*
 * Holds one reporter, created lazily under a lock; markMessageViewed is synchronized on it.
 */
package unnamed

class MessageViewReporter private constructor() {

    @Synchronized
    fun markMessageViewed(cid: String, messageId: Long) {
    }

    companion object {
        private val lazyInstance: Lazy<MessageViewReporter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MessageViewReporter()
        }

        val instance: MessageViewReporter
            get() = lazyInstance.value
    }
}
