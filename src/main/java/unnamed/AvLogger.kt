/*
 * Forwards all meeting log calls to LogUtil under the fixed "AVMeeting" tag, passing the caller's
 * tag as a second label.
 */
package unnamed

object AvLogger {
    private val defaultTag = "AVMeeting"
    /**
     * Tag constant that callers can pass as the tag argument.
     */
    @JvmStatic
    val RINGER_TAG = "IncommingRinger"

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        LogUtil.logDebug(defaultTag, tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        LogUtil.logInfo(defaultTag, tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        LogUtil.logError(defaultTag, tag, msg)
    }

    /**
     * The overload with a Throwable goes through LogUtil.logException so the exception travels
     * with the message.
     */
    @JvmStatic
    fun logError(tag: String, msg: String, e: Throwable) {
        LogUtil.logException(defaultTag, tag, msg, e)
    }
}
