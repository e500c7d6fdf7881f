package unnamed

import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer

class InitCallbackAdapter(val meeting: unnamed.MeetingManager2, val callBack: unnamed.MeetingStateListener) : AMSDKMeetingInitializer.InitCallback {
    override fun onMeetingConfigReady(baseInitConfig: BaseInitConfig,
                                      initContext: AMSDKMeetingInitializer.InitContext) {

        // Config arriving while already in a meeting is ignored, and the listener is not called.
        if (!meeting.isInMeeting()) {
            SdkLogger.info("AMSDKMeetingManager", "init meeting success, configs:" + initContext.meetingConfigs)
            meeting.applyErrorInfoTo(initContext.meetingConfigs)
            // The uuid is stored before the tracker context is set, since that call reads it back
            // from the config.
            meeting.getConfig().setMeetingUuid(baseInitConfig.getMeetingInfo().getMeetingUuid())

            meeting.setMediaConnection(initContext.connection)
            unnamed.MeetingTracker.setMeetingContext(meeting.getConfig().getStatus().toString(),
                    meeting.getConfig().getMeetingId(), meeting.getConfig().getMeetingCode(), meeting.getConfig().getMeetingUuid())
            // Media connection setup runs on the main thread through the scheduler.
            MainThreadScheduler.scheduleOnce(InitSuccessTask(this, initContext))
        }
    }

    override fun onInitError(errorCode: String, msg: String) {
        unnamed.MeetingTracker.reportEvent("conference", "sdkInitError",
                mapOf("causeCode" to errorCode, "msg" to msg))
        // The error code goes only to tracking; the listener gets just the message.
        callBack.onError(msg)
    }
}
