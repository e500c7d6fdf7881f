/*
 * Main-thread task that starts the meeting's media connection with the initializer context and the
 * listener.
 */
package unnamed

import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer

internal class InitSuccessTask(val owner: InitCallbackAdapter, val initContext: AMSDKMeetingInitializer.InitContext): () -> Unit {
    override fun invoke() {
        owner.meeting.initMediaConnection(initContext, owner.callBack)
    }
}
