package unnamed

/**
 * Callbacks for a meeting ending and for an error with optional text.
 */
interface MeetingStateListener {
    fun onEnd()
    fun onError(message: String?)
}
