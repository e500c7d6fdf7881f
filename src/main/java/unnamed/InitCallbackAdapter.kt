/*
 * Bridges the initializer's callbacks to the meeting. On success it stores the config and
 * connection, sets the tracker context, and posts media setup to the main thread. On error it
 * reports an event and tells the listener.
 */
package unnamed

import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer

class InitCallbackAdapter(val meeting: unnamed.MeetingManager2, val callBack: unnamed.MeetingStateListener) : AMSDKMeetingInitializer.InitCallback {
    override fun onMeetingConfigReady(baseInitConfig: BaseInitConfig,
                                      initContext: AMSDKMeetingInitializer.InitContext) {

        // If the meeting is already in progress, the ready config is dropped and the listener gets
        // no call.
        if (!meeting.isInMeeting()) {
            Logger7.info("AMSDKMeetingManager", "init meeting success, configs:" + initContext.meetingConfigs)
            // The initializer's configs (room, appointment, own uuid, MCU) become the meeting's.
            meeting.config = initContext.meetingConfigs
            meeting.meetingListener = initContext.connection
            unnamed.MeetingTracker.setMeetingContext(meeting.config.roomId?.toString(),
                    meeting.config.meetingId, meeting.config.uuid, meeting.config.mcu)
            // Media connection setup runs later on the main thread through InitSuccessTask, not on
            // the thread that delivered this callback.
            MainThreadScheduler.postToMainThread(InitSuccessTask(this, initContext))
        }
    }

    /**
     * The error code goes only to the tracked event, while the listener receives only the message,
     * on the calling thread.
     */
    override fun onInitError(errorCode: String, msg: String) {
        unnamed.MeetingTracker.reportEvent("conference", "sdkInitError",
                mapOf("causeCode" to errorCode, "msg" to msg))
        callBack.onError(msg)
    }
}
