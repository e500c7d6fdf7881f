/*
 * Wraps an optional listener so its error and end callbacks run on the main thread: directly when
 * already there, otherwise posted to it; a null delegate makes both calls do nothing.
 */
package unnamed

/**
 * @suppress
 */
class MainThreadCallback(val delegate: MeetingStateListener?) : MeetingStateListener {

    override fun onError(error: String?) {
        if (MainThreadScheduler.isMainThread()) {
            delegate?.onError(error)
        } else {
            MainThreadScheduler.postToMainThread({
                delegate?.onError(error)
            })
        }
    }

    override fun onEnd() {
        if (MainThreadScheduler.isMainThread()) {
            delegate?.onEnd()
        } else {
            MainThreadScheduler.postToMainThread({
                delegate?.onEnd()
            })
        }
    }
}
