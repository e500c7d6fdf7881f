/*
 * Runs one meeting session, from the first join request to final teardown. joinMeeting turns a
 * key-value config into a WebSocket or HTTP initializer. Once the initial setup has produced an
 * InitContext, initMediaConnection builds the message channel, the media connection and a fresh
 * member manager, and startMediaChannel then connects, arms a 60-second join timeout and starts
 * stats reporting. The inner EventHandler receives connection, stream, member, device and
 * signalling callbacks and turns them into member updates, status changes or calls to leaveRoom.
 * leaveRoom maps string cause codes to an error or a finish outcome, delivers it through
 * statusNotifier and tears down shared state (meetingStatus, mediaConnection, memberManager,
 * timers) in resetMeetingResources.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.mediasdk.connection.AMRTCMediaConnection
import com.obravex.mediasdk.connection.AMRTCMediaConnectionConfig
import com.obravex.mediasdk.connection.AMRTCMediaConnectionEvent
import com.obravex.mediasdk.connection.AMRTCMediaConnectionEventCallback
import com.obravex.mediasdk.connection.AMRTCMediaStreamController
import com.obravex.mediasdk.connection.AMRTCMediaStreamEvent
import com.obravex.mediasdk.connection.AMRTCStatsGroupListener
import com.obravex.mediasdk.log.AMRTCLogger
import com.obravex.mediasdk.rtc.AMRTCMediaFactory
import com.obravex.mediasdk.stream.AMRTCMediaStream
import com.obravex.mediasdk.stream.AMRTCMediaStreamEventCallback
import com.obravex.mediasdk.stream.AMRTCMediaStreamOptions
import com.obravex.mediasdk.stream.AMRTCMediaStreamState
import com.obravex.mediasdk.stream.audio.AMRTCAudioManager
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingStatus
import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.member.AMSDKStatusEvent
import com.obravex.meeting.impl.AMSDKMemberType
import com.obravex.meeting.impl.device.AMSDKDeviceManagerImpl
import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer
import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import org.webrtc.MediaConfigureParamters
import org.webrtc.StatsReport

/**
 * Manages one meeting session. It publishes itself through MeetingSdkProvider.meetingManager and
 * tracks status from IDLE through JOINING and JOINED/REJOINING to FINISHED or ERROR. Every exit
 * goes through leaveRoom or stop, and both end in resetMeetingResources.
 */
class MeetingManager2 : MeetingManager() {

    /**
     * BUILD_ID goes into the enterRoom tracker report, and both SDK_VERSION and BUILD_ID appear in
     * that method's log line; TAG prefixes every log written by this class.
     */
    companion object {
        const val SDK_VERSION = "1.0.0.6"
        const val BUILD_ID = "12711407"

        private const val TAG = "AMSDKMeetingManager"

    }

    /**
     * The provider field is set on construction, so the newest manager is the one published there;
     * joinMeeting separately reads MeetingSdkProvider.lastMeetingManager to decide whether an
     * older session must be left first.
     */
    init {
        Logger7.debug(TAG, "create new meeting manager")
        MeetingSdkProvider.meetingManager = this
    }

    /**
     * One handler object serves as the media connection callback, stream controller, stream event
     * callback, member listener, device listener and message observer, so every inbound event ends
     * up in the same inner class that can reach this manager's state.
     */
    private val eventHandler = EventHandler()

    /**
     * Created in initMediaConnection and set to null in resetMeetingResources; every call goes
     * through ?., so media calls after teardown or before setup do nothing instead of failing.
     */
    internal var mediaConnection: AMRTCMediaConnection? = null
    /**
     * Either the connection supplied by the initializer, when it implements MsgChannelListener, or
     * a WebSocket message object built in initMediaConnection; resetMeetingResources disconnects
     * it.
     */
    private var mediaSession: MsgChannelListener? = null
    /**
     * Replaced with a new instance in initMediaConnection, so member, ringing and screen-share
     * state from an earlier setup on this object is not carried into the new session; released
     * during teardown.
     */
    private var memberManager = MemberManager()
    /**
     * Keeps its own references to the connection and member manager, which initMediaConnection
     * rebinds after creating both.
     */
    private val hdVideoController = HdVideoController()
    /**
     * Filled from mediaSession only while it is still null, so a listener assigned earlier through
     * this internal property wins; used for server-side mute, hang-up and call requests.
     */
    internal var meetingListener: NetworkMeetingAction? = null
    /**
     * Its delegate is the listener passed to joinMeeting; each end path calls stopCallbacks after
     * delivering its outcome.
     */
    private var statusNotifier = MainThreadCallback2()
    /**
     * Handle for the pending join-timeout job, cleared by cancelJoinTimeout once the meeting is
     * joined or torn down.
     */
    private var joinTimeoutTask: MainThreadScheduler.Cancellable? = null
    /**
     * Observable so that each real transition is logged; assigning the value it already holds, as
     * joinMeeting's onEnd does with JOINING, logs nothing.
     */
    internal var meetingStatus by Delegates.observable(
        AMSDKMeetingStatus.STATUS_IDLE, { _, old, new ->
        if (old != new) {
            Logger7.debug(TAG, "Meeting " + new.name)
        }
    })
    /**
     * Also holds the active initializer, so that resetMeetingResources can cancel an
     * initialization that is still running.
     */
    var config = MeetingConfigs()
    //限制频繁切换camera
    internal var cameraSwitching = AtomicBoolean(false)
    /**
     * Wall-clock time in milliseconds of the last switch request that was let through; compared
     * against a 1500 ms window.
     */
    private var lastDeviceSwitchTime = 0L
    private var mediaConfigs: String? = null
    /**
     * Set on a transient audio-focus loss and cleared only by muteLocalAudio, so a user mute
     * during an interruption stops focus regain from switching the microphone back on.
     */
    private var audioInterrupted = false
    /**
     * Microphone state captured at the moment of transient focus loss, defaulting to true when no
     * connection exists; restored on AUDIOFOCUS_GAIN.
     */
    private var audioEnabledBeforeFocusLoss = false
    /**
     * Output device selected when focus was lost; on regain it is reapplied through
     * switchAudioOutput, which moves the call onto the main thread when needed.
     */
    private var audioDeviceBeforeFocusLoss: AMRTCAudioManager.AudioDevice? = null

    /**
     * Picks an initializer from the runtime type of the config that AMSDKMeetingInitializer.create
     * builds. A null result and unknown types both fall to the else branch and report the whole
     * config as JSON through onError. In that case MeetingTracker.setMeetingId has already been
     * called with null.
     */
    private fun initMeetingConfig(
        configs: Map<String, Any?>,
        callBack: MeetingStateListener
    ) {
        // The same adapter goes to both create and the chosen initializer, so results from either
        // stage reach this manager and the caller's listener through one path.
        val initCallBack = InitCallbackAdapter(this, callBack)
        val initConfig = AMSDKMeetingInitializer.create(configs, initCallBack)
        MeetingTracker.setMeetingId(initConfig?.commonConfig?.meetingId)

        // A logger supplied in the config replaces the printer set in joinMeeting; debug output
        // follows whether the app context is debuggable.
        initConfig?.commonConfig?.logger?.let {
            Logger7.setPrinter(it, NetworkInfoHelper.isDebuggable(initConfig.commonConfig.context))
        }
        when (initConfig) {
            is WebSocketInitConfig -> {
                // For WebSocket setups the tracker context receives the conference id, whereas the
                // HTTP branch below passes configs["memberUuid"] in the same position.
                MeetingTracker.setMeetingContext(
                    null,
                    initConfig.commonConfig.meetingId,
                    initConfig.conferenceId,
                    false
                )
                // The initializer is stored in config before control returns, so a leave that
                // happens while it is still working can cancel it.
                WebSocketInitializer().also {
                    it.initialize(initConfig, initCallBack)
                    config.initializer = it
                }
            }
            is HttpInitConfig -> {
                MeetingTracker.setMeetingContext(
                    null,
                    initConfig.commonConfig.meetingId,
                    configs["memberUuid"] as? String,
                    false
                )
                HttpMeetingInitializer().also {
                    it.initialize(initConfig, initCallBack)
                    config.initializer = it
                }
            }
            else -> {
                callBack.onError("nonsupport meeting config data:" + JSON.toJSONString(configs))
            }
        }
    }

    /**
     * Needs meetingStatus to still be JOINING; otherwise the session was ended while setup was
     * running and is closed through leaveRoom code 1121. Order matters: message channel,
     * connection, audio event hooks, AEC dump, member manager, HD controller binding and audio
     * focus are all in place before callBack.onEnd. In the join flow, onEnd calls
     * startMediaChannel, which relies on that state.
     */
    internal fun initMediaConnection(
        initResult: AMSDKMeetingInitializer.InitContext,
        callBack: MeetingStateListener?
    ) {
        mediaConfigs = initResult.sessionId
        AMRTCLogger.debug(TAG, "initMediaConnection")
        val tmpStatus = meetingStatus
        // After release or stop, resetMeetingResources has already moved the status to FINISHED or
        // ERROR. Code 1121 then maps to UNEXPECTED_STATUS with the message given here.
        if (tmpStatus != AMSDKMeetingStatus.STATUS_JOINING) {
            //可能被外部中止，不需要继续
            leaveRoom("1121", null, "meeting already init ")
            return
        }
        // On this fallback path initResult.meetingSession and config.appointmentId must be
        // non-null; the !! operators throw NullPointerException otherwise. meetingMode 1 selects
        // the variant that also takes ownerId.
        mediaSession = initResult.connection as? MsgChannelListener
            ?: if (config.commonConfig.meetingMode == 1) {
                EcologyWsMessage(
                    initResult.meetingSession!!,
                    config.appointmentId!!,
                    eventHandler,
                    config.ownerId
                )
            } else {
                InternalWsMessage(
                    initResult.meetingSession!!,
                    config.appointmentId!!,
                    eventHandler
                )
            }
        mediaSession?.setMsgObserver(eventHandler)
        // Two options follow the mcu flag. Example: with mcu true and no explicit dataChannelFlag,
        // the data channel flag becomes false and bandwidth estimation is turned off; with mcu
        // false both become true. An explicit dataChannelFlag in commonConfig overrides the mcu
        // default.
        val connectionConfig = AMRTCMediaConnectionConfig.Builder()
            .mediaConnectionMode(config.commonConfig.mediaConnectionMode)
            .captureToTexture(true)
            .context(config.context)
            .okHttpClient(config.okHttpClient)
            .eglBase(config.commonConfig.eglBaseHolder.getEglBase())
            .mediaConfigs(initResult.sessionId)
            .dataChannelFlag(config.commonConfig.dataChannelFlag ?: !config.mcu)
            .enableVideoHwAcceleration(false)
            .useSimulcast(true)
            .clientType(config.commonConfig.clientTypeName)
            .enableLogger(NetworkInfoHelper.isDebuggable(config.context))
            .enableBWE(!config.mcu)
            .enableAudioProximity(false)
            .useSpeakerLouder(config.commonConfig.useSpeakerLouder)
            .build()
        Logger7.debug(
            TAG,
            "init media connection with bizParams: " + initResult.bizParams
        )
        // eventHandler fills the last constructor position only when video is disabled for the
        // meeting; with video enabled that argument is null.
        mediaConnection = AMRTCMediaConnection(
            eventHandler, initResult.bizParams, connectionConfig,
            null,
            if (config.commonConfig.isVideoEnabled) {
                null
            } else
                eventHandler
        )

        // Audio device events are hooked only when the device manager is the concrete
        // implementation and the connection exposes an audio manager. Either missing piece
        // produces the same 1105 warning report, and resetMeetingResources removes the same events
        // before disconnecting.
        val deviceManager = DeviceManager.getInstance(config.commonConfig.context)
                as? AMSDKDeviceManagerImpl
        if (deviceManager != null) {
            mediaConnection?.audioManager?.addAudioManagerEvents(
                deviceManager.getAudioManagerEvents()
            ) ?: MeetingTracker.reportEvent(
                "conference",
                "initWarn", mapOf(
                    "warnCode" to "1105",
                    "warnMsg" to "audio events not registered, deviceManager is null"
                )
            )
        } else {
            MeetingTracker.reportEvent(
                "conference",
                "initWarn", mapOf(
                    "warnCode" to "1105",
                    "warnMsg" to "audio events not registered, deviceManager is null"
                )
            )
        }

        // Runs after the connection exists, because the dump is started on it; without a
        // connection the call does nothing.
        startAecDumpIfEnabled()

        if (meetingListener == null) {
            meetingListener = mediaSession as? NetworkMeetingAction
        }
        // The counter listener is eventHandler, whose onChanged forwards the online member count
        // to the media connection.
        memberManager = MemberManager()
        memberManager.setCounterListener(eventHandler)
        memberManager.setCurrentUser(config.masterId, config.masterUuid)
        memberManager.myId = config.uuid
        // Must follow the creation of the new member manager, or the HD controller would keep the
        // previous instance and resolve its own id from it.
        hdVideoController.bind(mediaConnection, memberManager)
        // Receivers are registered under the same flag that resetMeetingResources checks before
        // unregistering them, which keeps the two calls paired.
        if (config.monitorScreenForCamera) {
            (DeviceManager.getInstance(config.context) as AMSDKDeviceManagerImpl).registerReceivers()
        }
        configureAudioFocus()
        callBack?.onEnd()
    }

    /**
     * When AEC dumps are enabled, starts one on the connection at the configured level, writing to
     * the file chosen by getAecDumpFile.
     */
    private fun startAecDumpIfEnabled() {
        if (config.commonConfig.isAecDumpEnabled) {
            val output = getAecDumpFile()
            mediaConnection?.startAECDump(output.absolutePath, config.commonConfig.aecDumpLevel)
        }
    }

    /**
     * Without a configured path, builds Download/AecDump under external storage with a name made
     * from the "yyyy-MM-dd HH:mm:ss" timestamp. A file with that name is deleted and recreated so
     * the dump starts empty. A configured path is only created when missing, not truncated. Every
     * exception is printed and the File is returned anyway, so the dump call still gets a path.
     */
    private fun getAecDumpFile(): File {
        if (TextUtils.isEmpty(config.commonConfig.aecDumpPath)) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val root = File(Environment.getExternalStorageDirectory(), "Download/AecDump")
            if (!root.exists()) root.mkdirs()
            val output =
                File(root, "audio_" + format.format(System.currentTimeMillis()) + ".aecdump")
            if (!output.exists()) {
                try {
                    output.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    output.delete()
                    output.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return output
        } else {
            val output = File(config.commonConfig.aecDumpPath!!)
            try {
                // A bare file name has no parent, so dir is null and dir.exists() throws; the
                // outer catch absorbs it and the path is still returned.
                val dir = output.getParentFile()
                if (!dir.exists()) dir.mkdirs()
                if (!output.exists()) {
                    try {
                        output.createNewFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return output
        }
    }

    /**
     * wsChannel is true when meetingListener is an EcologyWsMessage. That variant sends its member
     * status instead of calling connect, and every other channel type connects. The handler is
     * added as member listener first, so it is registered before the channel starts producing
     * member traffic.
     */
    private fun startMediaChannel(wsChannel: Boolean) {
        memberManager.addListener(eventHandler)
        if (wsChannel) {
            (mediaSession as? EcologyWsMessage)?.sendMemberStatus()
        } else {
            mediaSession?.connect()
        }

        // The join timeout starts only here, after the channel has been started, so setup time
        // spent in the initializer does not count against the 60 seconds.
        startJoinTimeout()
        // Each stats group is logged and reported. When an HD feed is selected, the member's name
        // is added, prefixed with "screen-" for screen streams. When the feed has no member, or
        // the member has no user, the event moves to module "projector" and the feed id itself is
        // used as the name. Example: hdFeedId "abc" with no matching member reports module
        // projector and memberUserName "abc".
        mediaConnection?.startGetStats(object : AMRTCStatsGroupListener {
            override fun onGetStatsGroup(mediaStats: String) {
                Logger7.debug(TAG, "amrtc stats $mediaStats")
                val infos = HashMap<String, String>()
                var module = "conference"
                infos["mediaStatus"] = mediaStats
                infos["level"] = "info"
                val hdUuid = hdVideoController.hdFeedId
                if (hdUuid != null) {
                    val client = if (MeetingDevice.isScreenStream(hdUuid)) {
                        memberManager.findClient(hdUuid)
                    } else {
                        memberManager.findClient(hdUuid)
                    }
                    val userName = if (client?.user != null) {
                        if (MeetingDevice.isScreenStream(hdUuid)) {
                            "screen-" + client.user?.name
                        } else {
                            client.user?.name ?: ""
                        }
                    } else {
                        //没有对应成员时视为投屏
                        module = "projector"
                        hdUuid
                    }
                    infos["memberUserName"] = userName
                }
                MeetingTracker.reportEvent(module, "mediaStatus", infos)
            }

        })

    }

    /**
     * The callback is wrapped in StatsCallback together with this manager; when no connection
     * exists, nothing is requested and the callback is never invoked.
     */
    override fun setJoinCallback(callback: JsonResultCallback) {
        mediaConnection?.getInstantStatusForMedia(StatsCallback(this, callback))
    }

    /**
     * Installs the focus listener only when automatic adjustment is enabled; both choices are
     * reported to the tracker. A transient loss saves microphone state and output device, then
     * mutes both directions. A gain always re-enables output, but restores the microphone and
     * device only if an interruption was recorded and not cleared by muteLocalAudio. Other focus
     * changes are ignored.
     */
    private fun configureAudioFocus() {
        if (config.commonConfig.isAutoAudioAdjust) {
            MeetingTracker.reportEvent(
                "conference",
                "enableAutoAudioAdjust",
                null
            )
            Logger7.debug(TAG, "set audio auto change listener")
            mediaConnection?.audioManager?.setAudioFocusChangeListener(object :
                AudioManager.OnAudioFocusChangeListener {
                override fun onAudioFocusChange(focusChange: Int) {
                    when (focusChange) {
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                            audioInterrupted = true
                            audioEnabledBeforeFocusLoss =
                                mediaConnection?.audioEnableState ?: true
                            audioDeviceBeforeFocusLoss =
                                mediaConnection?.audioManager?.selectedAudioDevice
                            mediaConnection?.setAudioEnable(false)
                            mediaConnection?.enableAudioOutput(false)
                        }

                        AudioManager.AUDIOFOCUS_GAIN -> {
                            mediaConnection?.enableAudioOutput(true)
                            if (audioInterrupted) {
                                mediaConnection?.setAudioEnable(audioEnabledBeforeFocusLoss)
                                audioDeviceBeforeFocusLoss?.apply {
                                    switchAudioOutput(this)
                                }
                            }
                        }
                    }
                }
            })
        } else {
            MeetingTracker.reportEvent(
                "conference",
                "disableAutoAudioAdjust",
                null
            )
            Logger7.debug(TAG, "user set not auto adjust audio")
        }
    }

    /**
     * Copies each stats value into the JSON object under its name; a later value with the same
     * name overwrites an earlier one, and null or empty input leaves the object unchanged.
     */
    internal fun appendStats(values: Array<StatsReport.Value>?, json: JSONObject) {
        if (values == null || values.isEmpty()) return
        values.forEach {
            json[it.name] = it.value
        }
    }

    /**
     * 停止单个远端视频流
     *
     * @param uuid  uuid
     */
    fun stopVideoStream(uuid: String?) {
        // Also used by muteVideo and by the remote-stream-removed handler; does nothing once the
        // connection is gone.
        mediaConnection?.streamVideo(uuid, false)
    }

    /**
     * 开启单个远端视频流
     *
     * @param uuid    uuid
     */
    fun startVideoStream(uuid: String?) {
        mediaConnection?.streamVideo(uuid, true)
    }

    /**
     * 是否在会议中
     *
     * @return 是否在会议中
     */
    private val isInMeeting2: Boolean
        get() = meetingStatus == AMSDKMeetingStatus.STATUS_JOINED || meetingStatus == AMSDKMeetingStatus.STATUS_REJOINING

    /**
     * 开始加入会议
     *
     * @param configs key-value 形式参数
     * @param callback 加入会议状态反馈
     */
    override fun joinMeeting(configs: Map<String, Any?>, callback: MeetingStatusListener) {
        // Only IDLE starts a join. JOINING and JOINED/REJOINING are rejected through the callback
        // with INVALID_INVOCATION. Any other status, including FINISHED and ERROR, falls into the
        // empty branch: nothing runs and the callback is never called, so a manager that has ended
        // cannot join again.
        when (meetingStatus) {
            AMSDKMeetingStatus.STATUS_IDLE -> {
                (configs["loggerPrinter"] as? Logger6)?.apply {
                    Logger7.setPrinter(
                        this,
                        NetworkInfoHelper.isDebuggable(configs["appContext"] as? Context)
                    )
                }
                //加入会议前强制开启
                MeetingTracker.setEnabled(true)
                // A different previous manager is left with code 107, which falls to NORMAL_QUIT,
                // before this one starts.
                val disconMeeting = MeetingSdkProvider.lastMeetingManager
                if (disconMeeting != this) {
                    //断开之前的会议
                    disconMeeting?.leaveMeetingInternal(false)
                }
                // The delegate is set before the status changes, so an INITIALIZE_FAILED error
                // from the initializer already reaches this caller.
                statusNotifier.delegate = callback
                meetingStatus = AMSDKMeetingStatus.STATUS_JOINING
                // onEnd is invoked by initMediaConnection after successful setup; onError marks
                // the session ERROR and reports INITIALIZE_FAILED with the initializer's message.
                initMeetingConfig(configs, object : MeetingStateListener {
                    override fun onEnd() {
                        meetingStatus = AMSDKMeetingStatus.STATUS_JOINING
                        startMediaChannel(meetingListener is EcologyWsMessage)
                    }

                    override fun onError(errorMsg: String?) {
                        meetingStatus = AMSDKMeetingStatus.STATUS_ERROR
                        statusNotifier.onError(
                            AMSDKErrorCode.INITIALIZE_FAILED, errorMsg
                        )
                    }
                })
            }
            AMSDKMeetingStatus.STATUS_JOINING -> {
                callback.onError(
                    AMSDKErrorCode.INVALID_INVOCATION,
                    "joining meeting, please wait"
                )
            }
            AMSDKMeetingStatus.STATUS_JOINED, AMSDKMeetingStatus.STATUS_REJOINING -> {
                callback.onError(
                    AMSDKErrorCode.INVALID_INVOCATION,
                    "meeting started already"
                )

            }
            else -> {
            }
        }
    }

    /**
     * 离开会议
     */
    override fun release() {
        // Leaves with cause code 107, which leaveRoom treats as a normal quit, then stops status
        // callbacks.
        leaveMeetingInternal(true)
    }

    private fun leaveMeetingInternal(resetManager: Boolean) {
        leaveRoom("107", null, null, resetManager)
        statusNotifier.stopCallbacks()
    }

    /**
     * Translates a cause code into exactly one end outcome, then reports the leave. Codes 108 and
     * 122 depend on whether the meeting was joined. Example: "108" with originalErrCode "500"
     * while JOINED ends as SIGNALING_ERROR with "code:500 msg:<errMsg>"; before joining it ends as
     * MEDIA_NEGOTIATION_FAILED. Unlisted codes such as "107" become NORMAL_QUIT.
     */
    fun leaveRoom(
        internalLeaveCode: String,
        originalErrCode: String?,
        errMsg: String?,
        resetManager: Boolean = true
    ) {
        Logger7.debug(
            TAG, "dispatch leave room, " +
                    "internalLeaveCode:" + internalLeaveCode + " " +
                    "originalErrCode:" + originalErrCode + " " +
                    "errMsg:" + errMsg
        )
        when (internalLeaveCode) {
            "100" -> endWithError(
                AMSDKErrorCode.JOIN_MEETING_TIMEOUT,
                errMsg ?: "join meeting time out", resetManager
            )
            "102" -> endWithFinish(
                AMSDKFinishCode.MEETING_CANCELLED,
                "meeting room destroyed",
                resetManager
            )
            "103" -> endWithFinish(
                AMSDKFinishCode.HANGUP_BY_SERVER,
                errMsg,
                resetManager
            )
            "105" -> endWithFinish(
                AMSDKFinishCode.REMOVED_FROM_MEETING,
                "user has been removed",
                resetManager
            )
            "106" -> endWithFinish(
                AMSDKFinishCode.HANGUP_BY_SELF,
                errMsg,
                resetManager
            )
            "108" -> {
                // A signalling failure after the meeting is up counts as a finish, while the same
                // failure during joining counts as a join error.
                if (isInMeeting2) {
                    endWithFinish(
                        AMSDKFinishCode.SIGNALING_ERROR,
                        "code:$originalErrCode msg:$errMsg",
                        resetManager
                    )
                } else {
                    endWithError(
                        AMSDKErrorCode.MEDIA_NEGOTIATION_FAILED,
                        "code:$originalErrCode msg:$errMsg",
                        resetManager
                    )
                }
            }
            "120", "121" -> endWithFinish(
                AMSDKFinishCode.SIGNALING_CONNECT_FAILED,
                errMsg,
                resetManager
            )
            "122" -> {
                if (isInMeeting2) {
                    endWithFinish(
                        AMSDKFinishCode.SIGNALING_ERROR,
                        errMsg,
                        resetManager
                    )
                } else {
                    endWithError(
                        AMSDKErrorCode.MEDIA_SERVER_CONNECT_FAILED,
                        errMsg, resetManager
                    )
                }
            }
            "123", "124", "125" -> endWithFinish(
                AMSDKFinishCode.ICE_CONNECT_FAILED,
                errMsg,
                resetManager
            )
            "126" -> endWithError(
                AMSDKErrorCode.ILLEGAL_PARAMETERS,
                errMsg,
                resetManager
            )
            "431" -> endWithError(
                AMSDKErrorCode.MEDIA_ROOM_LOCKED,
                errMsg ?: "room locked", resetManager
            )
            "432" -> endWithError(
                AMSDKErrorCode.MEDIA_ROOM_FULL,
                errMsg ?: "room full", resetManager
            )
            "434" -> endWithError(
                AMSDKErrorCode.MEDIA_ROOM_NOT_EXIST,
                errMsg ?: "room not exist", resetManager
            )
            "1121" -> endWithError(
                AMSDKErrorCode.UNEXPECTED_STATUS,
                errMsg ?: "error status", resetManager
            )
            else -> endWithFinish(
                AMSDKFinishCode.NORMAL_QUIT,
                "normal quit",
                resetManager
            )
        }
        // Reported after teardown for every cause code, including repeated calls on a session that
        // has already ended.
        reportLeaveRoom(internalLeaveCode, originalErrCode, errMsg)
    }

    /**
     * The status is set before teardown because resetMeetingResources overwrites only non-terminal
     * statuses, so ERROR survives it. Callbacks are stopped right after this outcome, so later
     * notifications from teardown do not reach the listener.
     */
    private fun endWithError(errorCode: AMSDKErrorCode, errorMsg: String? = null, resetManager: Boolean) {
        meetingStatus = AMSDKMeetingStatus.STATUS_ERROR
        statusNotifier.onError(errorCode, errorMsg)
        statusNotifier.stopCallbacks()
        resetMeetingResources(resetManager)
    }

    /**
     * Same ordering as endWithError but with FINISHED and onFinish2; the listener receives one
     * finish event, then nothing more.
     */
    private fun endWithFinish(finishedCode: AMSDKFinishCode, msg: String?, resetManager: Boolean) {
        meetingStatus = AMSDKMeetingStatus.STATUS_FINISHED
        statusNotifier.onFinish2(finishedCode, msg)
        statusNotifier.stopCallbacks()
        resetMeetingResources(resetManager)
    }

    /**
     * Teardown order: tracker stages flushed, receivers and audio events removed while the
     * connection still exists, status forced to a terminal value, pending initializer and timeout
     * cancelled, channel disconnected, members released, AEC dump stopped before the connection
     * disconnects, and the connection reference cleared.
     */
    private fun resetMeetingResources(resetManager: Boolean) {
        MeetingTracker.flushStages()
        if (config.monitorScreenForCamera) {
            (DeviceManager.getInstance(config.context) as AMSDKDeviceManagerImpl).unregisterReceivers()
        }
        val deviceManager = DeviceManager.getInstance(config.context)
                as? AMSDKDeviceManagerImpl
        if (deviceManager != null) {
            mediaConnection?.audioManager?.removeAudioManagerEvents(
                deviceManager.getAudioManagerEvents()
            )
        }

        // Example: a self hang-up while JOINED arrives here with status JOINED and leaves with
        // FINISHED; a call from endWithError keeps ERROR.
        if (meetingStatus != AMSDKMeetingStatus.STATUS_FINISHED &&
            meetingStatus != AMSDKMeetingStatus.STATUS_ERROR
        ) {
            meetingStatus = AMSDKMeetingStatus.STATUS_FINISHED
        }
        // Cancelling the initializer and the timeout prevents a late timeout from calling
        // leaveRoom again. An initializer result that still arrives goes to initMediaConnection,
        // which finds the status not JOINING.
        config.initializer?.cancel()
        cancelJoinTimeout()
        mediaSession?.disconnect()
        memberManager.release()
        mediaConnection?.stopAECDump()
        mediaConnection?.disconnect()
        // After this, every ?. call on the connection is a no-op, including the audio focus
        // listener, which was attached to this connection's audio manager.
        mediaConnection = null
        hdVideoController.release()
    }

    /**
     * 结束会议
     */
    override fun stop() {
        // Asks the server to hang up everyone under the local display name while the channel is
        // still connected, then tears down. The status is set to FINISHED afterwards even if
        // teardown kept ERROR. No finish event or leaveRoom report is produced on this path.
        getSelf()?.let {
            meetingListener?.hangUpAll(it.displayName ?: "", null)
        }
        resetMeetingResources(true)
        meetingStatus = AMSDKMeetingStatus.STATUS_FINISHED
        statusNotifier.stopCallbacks()
    }

    override fun getStatus() = meetingStatus

    /**
     * Only "meetingId" is answered, from config; every other key yields null.
     */
    override fun getExtra(key: String): Any? = when (key) {
        "meetingId" -> config.meetingId
        else -> null
    }

    /**
     * 是否在会议模式中
     *
     * @return 是否在会议模式中
     */
    override fun isInMeeting() = config.mcu

    /**
     * Both list getters return new mutable copies, so callers can change them without touching the
     * member manager's own collections.
     */
    override fun findParticipant(uuid: String?): Member2? = memberManager.findClient(uuid)

    override fun getSelf(): Member2? = memberManager.getSelf()

    override fun getParticipants() = memberManager.allMembers().toMutableList()

    override fun getOnlineParticipants() = memberManager.onlineMembers().toMutableList()

    override fun switchCamera() {
    }

    override fun toggleSpeaker() {
    }

    /**
     * 设置参会人是否启用视频流
     *
     * @param client 参会者
     * @param enable 是否启用视频流
     */
    override fun setParticipantState(client: Member2, enable: Boolean) {
        // Enabling selects this participant's feed as the HD feed; disabling reverts the HD
        // request to the local member's own id.
        hdVideoController.enableHdVideo(client.getMemberId(), enable)
    }

    override fun getMeetingId(): String = SDK_VERSION


    /**
     * 单人启用停用视频流
     *
     * @param uuid   成员uuid
     * @param enable 是否启用
     */
    fun setVideoEnabled(uuid: String, enable: Boolean) {
        // Ignored entirely when the meeting has no video; otherwise the stream change is followed
        // by a member-manager notification for that uuid.
        if (config.commonConfig.isVideoEnabled) {
            mediaConnection?.streamVideo(uuid, enable)
            memberManager.notifyVideoChanged(uuid)
        }
    }

    /**
     * 单人静音(自带解除静音功能)
     *
     * @param client 参会者
     * @param isMute 是否静音
     */
    fun muteAudio(
        client: Member2, isMute: Boolean, callBack: MeetingStateListener?,
        immediateSyncPublish: Boolean = true
    ) {
        // Reports the action, then changes the local microphone only when isHandRaised() is true
        // for the client. The server update is sent in every case. Example: muteAudio(self, true,
        // cb) turns the microphone off, feeds a local DeviceMessage with mute set, then calls
        // muteMeetingMember. immediateSyncPublish false skips the local echo, which
        // onStatusChanged uses when applying defaults.
        val uuid = client.getMemberId()
        val userId = client.getUserId()
        Logger7.debug(TAG, "muteAudio $userId $isMute")
        val params = mapOf(
            Pair("to", userId),
            Pair("topic", "action"),
            Pair("level", "info")
        )
        if (isMute) {
            MeetingTracker.reportEvent("conference", "mute", params)
        } else {
            MeetingTracker.reportEvent("conference", "umute", params)
        }
        if (client.isHandRaised()) {
            mediaConnection?.setAudioEnable(!isMute)
            if (immediateSyncPublish) {
                //本地先响应
                val deviceList = (client as MeetingClient).user?.deviceList
                val deviceType = if (deviceList.isNullOrEmpty()) {
                    3
                } else deviceList[0].deviceType

                memberManager.onDeviceMsg(
                    DeviceMessage(
                        2,
                        deviceType,
                        memberId = client.getMemberId(),
                        mute = isMute
                    ),
                    null
                )
            }
        }
        //更新服务端
        meetingListener?.muteMeetingMember(uuid, isMute, callBack)
    }

    fun muteVideo(
        client: Member2,
        isMute: Boolean,
        callBack: MeetingStateListener?,
        immediateSyncPublish: Boolean = true
    ) {
        // Returns early without a server update when video is disabled. Otherwise muting stops the
        // member's stream and unmuting starts it. For the local member, a local DeviceMessage
        // carrying vmute and a camera capture change follow, and the server request is always sent
        // last.
        if (!config.commonConfig.isVideoEnabled) {
            Logger7.debug(TAG, "skip muteVideo, not support video")
            return
        }
        val userId = client.getUserId()
        Logger7.debug(TAG, "muteVideo $userId $isMute")
        val uuid = client.getMemberId()
        val params = mapOf(
            Pair("to", userId),
            Pair("level", "info")
        )
        if (isMute) {
            MeetingTracker.reportEvent("conference", "muteVideo", params)
            if (!isMute && !client.isAudioOn()) {
                setVideoEnabled(uuid, true)
            }
            stopVideoStream(uuid)
        } else {
            MeetingTracker.reportEvent("conference", "unmuteVideo", params)
            startVideoStream(uuid)
        }
        // Camera capture and the local echo apply only to the member whose uuid is this device's
        // own; remote members only get their stream toggled and the server request.
        if (memberManager.isMyUuid(uuid)) {
            //本地notify一次，更新状态
            if (immediateSyncPublish) {
                val deviceList = (client as MeetingClient).user?.deviceList
                val deviceType = if (deviceList.isNullOrEmpty()) {
                    3
                } else deviceList[0].deviceType
                memberManager.onDeviceMsg(
                    DeviceMessage(
                        3,
                        deviceType,
                        memberId = client.getMemberId(),
                        vmute = isMute
                    ),
                    null
                )
            }
            //更新本地摄像头设备
            if (isMute) {
                mediaConnection?.stopCameraCapture()
            } else {
                mediaConnection?.startCameraCapture()
            }
        }
        //更新服务端
        meetingListener?.vmuteMeetingMember(uuid, isMute, callBack)
    }

    //单人挂断
    fun hangUp(member: Member2, callBack: MeetingStateListener?) {
        // Non-MeetingClient members are rejected through the callback. An offline member is first
        // removed from ringing. When isHandRaised() is true, the whole session is torn down
        // directly, without leaveRoom, a finish event or a call to callBack. Otherwise the hang-up
        // is reported and sent to the server for that member.
        val client = member as? MeetingClient
        if (null == client) {
            callBack?.onError("client illegal with type " + member.javaClass)
            return
        }
        if (!member.isOnline()) {
            memberManager.removeRinging(client)
        }
        //断自己
        if (member.isHandRaised()) {
            resetMeetingResources(true)
        } else {
            MeetingTracker.reportAction(
                "conference",
                "hangupInConference", mapOf(
                    Pair("callee", client.getUserId()),
                    Pair("level", "info")
                )
            )
            //断其他人
            meetingListener?.hangUpMeetingMember(client, callBack)
        }
    }

    /**
     * 加入会议模式通话
     *
     * @param member 参会人
     * @param type 呼叫方式: {@link AMSDKCallType}
     * @param callBack 加入会议状态反馈
     */
    fun callClient(member: Member2, type: AMSDKCallType, callBack: MeetingStateListener?) {
        // The member is marked as ringing before the request, so member lists show it at once. A
        // failed request removes it again and forwards the error; success only forwards onEnd and
        // leaves the ringing entry in place.
        val client = member as? MeetingClient ?: let {
            callBack?.onError("client illegal with type " + member.javaClass)
            return
        }
        memberManager.addRinging(client)
        MeetingTracker.reportAction(
            "conference",
            "callInConference",
            mapOf(
                Pair("callee", client.getMemberId()),
                Pair("level", "info")
            )
        )
        meetingListener?.callMeetingMember(client, type, object : MeetingStateListener {
            override fun onEnd() {
                callBack?.onEnd()
            }

            override fun onError(errorMsg: String?) {
                callBack?.onError(errorMsg)
                memberManager.removeRinging(client)
            }
        })
    }

    /**
     * Runs on the IO thread after 1000 * 60 = 60000 ms. If the status is still neither JOINED nor
     * REJOINING, the join ends as JOIN_MEETING_TIMEOUT and a signal timeout is reported.
     */
    private fun startJoinTimeout() {
        //启动超时机制
        joinTimeoutTask = MainThreadScheduler.postToIoThread({
            if (!isInMeeting2) {
                leaveRoom("100", null, "join meeting timeout")
                reportSignalTimeout()
            }
        }, (1000 * 60).toLong())
    }

    /**
     * Runs after leaveRoom has set ERROR, so applyErrorInfoTo writes "0" for isEnteringMeeting in
     * the timeout report.
     */
    private fun reportSignalTimeout() {
        val reportInfo = HashMap<String, String>()
        applyErrorInfoTo(reportInfo)
        reportInfo["errMsg"] = "timeout"
        MeetingTracker.reportError("conference", "signalError", reportInfo)
    }

    /**
     * isEnteringMeeting is "1" only while JOINED or REJOINING; callers may overwrite level
     * afterwards, as onMessage does.
     */
    private fun applyErrorInfoTo(errorInfo: MutableMap<String, String>) {
        errorInfo["level"] = "error"
        errorInfo["module"] = "conference"
        errorInfo["isEnteringMeeting"] = if (isInMeeting2) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Safe to call repeatedly: disposes a live job at most once and clears the handle, so a later
     * call finds nothing to do.
     */
    private fun cancelJoinTimeout() {
        joinTimeoutTask?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
            joinTimeoutTask = null
        }
    }

    /**
     * Null original codes and messages are put into the map as null values.
     */
    private fun reportLeaveRoom(code: String, originalCode: String?, errMsg: String?) {
        MeetingTracker.reportAction(
            "conference", "leaveRoom",
            mapOf(
                "causeCode" to code,
                "originalCode" to originalCode,
                "errMsg" to errMsg
            )
        )
    }

    /**
     * The guard makes this run once per join: a second negotiation success, such as one after an
     * ICE restart while already JOINED, does not notify again. The status is set before
     * onConnected, so a listener that queries getStatus sees JOINED; the timeout is cancelled
     * afterwards.
     */
    private fun onJoinedMeeting() {
        val isMeetingJoined = isInMeeting2
        Logger7.debug(TAG, "onJoinedMeeting $isMeetingJoined")
        if (!isMeetingJoined) {
            MeetingTracker.flushStages()
            MeetingTracker.setEnabled(false)
            meetingStatus = AMSDKMeetingStatus.STATUS_JOINED
            statusNotifier.onConnected()
            cancelJoinTimeout()
            reportJoinRoomSuccessToMonitor()
        }
    }

    /**
     * isMaster is the host flag as text, or an empty string when the local member is not known
     * yet.
     */
    private fun reportJoinRoomSuccessToMonitor() {
        val publisher = getSelf()
        Log.d(TAG, "reportJoinRoomSuccessToMonitor sdkVersion:$SDK_VERSION buildId:$BUILD_ID")
        MeetingTracker.reportAction(
            "conference", "enterRoom",
            mapOf(
                "level" to "info",
                "buildId" to BUILD_ID,
                "isMaster" to (publisher?.isHost()?.toString() ?: "")
            )
        )
    }

    /**
     * Yields 1 for MCU feeds and 0 otherwise; this value is the second DeviceMessage argument in
     * the stream handlers.
     */
    private fun getStreamType(mediaStream: AMRTCMediaStream): Int {
        return if (memberManager.isMcuFeed(mediaStream.getStreamId())) 1 else 0
    }

    /**
     * Projector and screen streams both end their screen share, but only screen streams report
     * projectLoaded false for the owning user id; other streams only log.
     */
    private fun onStreamUnsubscribed(mediaStream: AMRTCMediaStream) {
        val client = memberManager.findClient(mediaStream.getStreamId())
        Logger7.debug(TAG, "handleSubscribe client:" + client?.getMemberId() + " stream")
        if (MeetingDevice.isProjectorStream(mediaStream.getStreamId())) {
            memberManager.stopScreenShare(mediaStream)
        } else if (MeetingDevice.isScreenStream(mediaStream.getStreamId())) {
            memberManager.stopScreenShare(mediaStream)
            val shareId = memberManager.userIdOfFeed(mediaStream.getStreamId())
            reportProjectLoaded(shareId, false)
        }
    }

    /**
     * Attaches the stream to its member when one exists. Projector and screen streams become
     * screen shares, with a projectLoaded report for screen streams. Other streams produce a
     * speaking DeviceMessage of type 5 and a participant-changed notification when the member is
     * known.
     */
    private fun onStreamSubscribed(mediaStream: AMRTCMediaStream) {
        val client = memberManager.findClient(mediaStream.getStreamId())
        Logger7.debug(
            TAG,
            "handleSubscribe client:" + client?.getMemberId() + " stream:" + mediaStream.getStreamId()
        )
        client?.setMediaStream(mediaStream)
        if (MeetingDevice.isProjectorStream(mediaStream.getStreamId())) {
            memberManager.addScreenShare(mediaStream)
        } else if (MeetingDevice.isScreenStream(mediaStream.getStreamId())) {
            memberManager.addScreenShare(mediaStream)
            val shareId = memberManager.userIdOfFeed(mediaStream.getStreamId())
            reportProjectLoaded(shareId, true)
        } else {
            val deviceMsg = DeviceMessage(
                5,
                getStreamType(mediaStream),
                memberId = mediaStream.getStreamId(),
                speaking = true
            )
            memberManager.onDeviceMsg(deviceMsg, mediaStream)
            if (client != null) {
                statusNotifier.onParticipantChanged(client, true)
            }
        }
    }

    /**
     * Reported only when the share id is not a meeting member, so shares from participants are not
     * counted as projector loads.
     */
    private fun reportProjectLoaded(shareId: String, start: Boolean) {
        if (memberManager.containsMember(shareId)) {
            Logger7.debug(TAG, "share with conference module not projector directly")
        } else {
            val reportInfo = HashMap<String, String>()
            reportInfo["level"] = "info"
            reportInfo["projectId"] = shareId
            MeetingTracker.reportEvent("conference", "projectLoaded", reportInfo)
        }
    }

    /**
     * Clearing audioInterrupted means a later focus regain leaves the microphone off;
     * unmuteLocalAudio does not touch the flag.
     */
    fun muteLocalAudio() {
        audioInterrupted = false
        mediaConnection?.setAudioEnable(false)
    }

    fun unmuteLocalAudio() = mediaConnection?.setAudioEnable(true)

    /**
     * Camera capture starts only for video meetings, while stopCamera below always forwards to the
     * connection.
     */
    fun startCamera() {
        if (config.commonConfig.isVideoEnabled) {
            mediaConnection?.startCameraCapture()
        }
    }

    fun stopCamera() = mediaConnection?.stopCameraCapture()

    /**
     * 设置音频通道
     * @param audioDevice 扬声器设备类型
     */
    fun switchAudioOutput(audioDevice: AMRTCAudioManager.AudioDevice?) {
        // Changes the device directly on the main thread and otherwise posts the change there; the
        // connection is read when the posted job runs, so a teardown in between turns it into a
        // no-op.
        if (MainThreadScheduler.isMainThread()) {
            mediaConnection?.changeAudioOutputDevice(audioDevice)
        } else {
            MainThreadScheduler.postToMainThread({
                mediaConnection?.changeAudioOutputDevice(
                    audioDevice
                )
            })
        }
    }

    /**
     * Reports false when no connection exists; the camera and index getters below likewise fall
     * back to false and -1.
     */
    val isSpeakerEnabled: Boolean get() = mediaConnection?.isSpeakerEnabled ?: false

    /**
     * A request is refused only if a switch is already flagged and the last accepted one was under
     * 1500 ms ago. Example: accepted at t=0 sets the flag; a request at t=1000 is refused; one at
     * t=2000 passes even though the flag is still set. The first request always passes because
     * compareAndSet succeeds.
     */
    fun changeVideoInputDevice(index: Int, callBack: AMRTCMediaFactory.SwitchDeviceCallBack?) {
        if (!config.commonConfig.isVideoEnabled) {
            callBack?.onDeviceSwitchCompleted(false, -1, "video not support for current meeting")
            return
        }
        val timeMillis = System.currentTimeMillis()
        if (!cameraSwitching.compareAndSet(false, true) && timeMillis - lastDeviceSwitchTime < 1500) {
            callBack?.onDeviceSwitchCompleted(false, -1, "camera is switching")
        } else {
            lastDeviceSwitchTime = timeMillis
            mediaConnection?.changeVideoInputDevice(index, CameraSwitchCallback(this, callBack))
        }
    }

    /**
     * Delegates with index -1, so the same video-support check and throttling apply.
     */
    fun switchVideoInputDevice(callBack: AMRTCMediaFactory.SwitchDeviceCallBack?) {
        changeVideoInputDevice(-1, callBack)
    }

    val isCameraOpen: Boolean get() = mediaConnection?.isCameraOpen ?: false

    val currentVideoInputIndex: Int get() = mediaConnection?.currentVideoInputIndex ?: -1

    val isVideoSupported: Boolean get() = config.commonConfig.isVideoEnabled

    fun startPlayAudio(filePath: String) {
        mediaConnection?.startPlayAudio(filePath)
    }

    /**
     * Inner class, so every callback reads and changes the outer manager's status, connection and
     * member manager directly.
     */
    inner class EventHandler : AMRTCMediaConnectionEventCallback,
        AMRTCMediaStreamController, AMRTCMediaStreamEventCallback, MemberEventListener,
        DeviceListener2, MsgObserver {

        /**
         * connecting holds the most recent value passed to handleStatusChannelState;
         * reconnectTimer is the pending RejoinTask job.
         */
        private var connecting: Boolean? = null
        private var lastConnecting: Boolean? = null
        private var reconnectTimer: MainThreadScheduler.Cancellable? = null
        /**
         * Returns true only when video is disabled for the meeting, the stream is not a freeswitch
         * stream and it is an MCU feed. Example: with video enabled the result is always false.
         */
        override fun shouldDisableVideo(streamId: String?): Boolean {
            val disable =
                (!config.commonConfig.isVideoEnabled && !MeetingDevice.isFreeswitchStream(streamId) && memberManager.isMcuFeed(
                    streamId
                ))
            Logger7.debug(TAG, "shouldDisableVideo $streamId $disable")
            return disable
        }

        override fun onClientListChanged(list: List<Member2>, event: AMSDKClientListEvent) {
            statusNotifier.onClientListChanged(list, event)
        }

        override fun onMemberStatusChanged(member: Member2, event: AMSDKStatusEvent) {
            statusNotifier.onMemberStatusChanged(member, event)
        }

        /**
         * Type 0 carries the full member list, which triggers a stage record, a check that the
         * local publisher appears online and a posted IceConnectTask. Exceptions are logged with
         * the type's description and not rethrown, so one bad message does not break the channel's
         * callback.
         */
        override fun onMembersChanged(type: Int, message: List<MeetingUserMsg>) {
            try {
                memberManager.handleUserAction(type, message)
                if (type == 0) {
                    MeetingTracker.recordStage("meeting.memberList")
                    //member full list
                    checkPublisherOffline(null)
                    MainThreadScheduler.postToMainThread(IceConnectTask(this@MeetingManager2))
                }
            } catch (e: Exception) {
                Logger7.error(
                    TAG, "onUserMsg " + MeetingUserMsg.describeType(type) + " error!",
                    e
                )
            }
        }

        /**
         * For device type 0, the local member's type 2 message sets the microphone and its type 3
         * message sets its own video stream and raises STATUS_VIDEO. If that member cannot be
         * found, the method returns before the member manager sees the message. Every message is
         * then forwarded, with the third argument true unless it is an initial message.
         */
        override fun onStatusChanged(message: DeviceMessage, isInit: Boolean) {
            try {
                Logger7.debug(TAG, "onDeviceMsg $message")
                val isPublisher = memberManager.isMyUuid(message.uuid)
                if (message.deviceType == 0) {
                    if (message.type == 2 && isPublisher) {
                        mediaConnection?.setAudioEnable(!message.isMute)
                    } else if (message.type == 3 && isPublisher) {
                        val member = memberManager.findClient(message.uuid) ?: return
                        if (config.commonConfig.isVideoEnabled) {
                            mediaConnection?.streamVideo(member.getMemberId(), !message.isVmute)
                        }
                        statusNotifier.onMemberStatusChanged(member, AMSDKStatusEvent.STATUS_VIDEO)
                    }
                    memberManager.onDeviceMsg(message, null, !isInit)
                } else {
                    memberManager.onDeviceMsg(message, null, !isInit)
                }
                // A type 0 message about oneself applies the configured defaults by muting audio
                // and/or video with immediateSyncPublish false, so only the server request is
                // sent.
                if (isPublisher && message.type == 0) {
                    getSelf()?.also {
                        if (config.commonConfig.isMuteAudioByDefault) {
                            muteAudio(it, true, null, false)
                        }
                        if (!config.commonConfig.isVideoOnByDefault) {
                            muteVideo(it, true, null, false)
                        }
                    } ?: let {
                        Logger7.debug(TAG, "check default audio/video status failed")
                    }
                }
            } catch (e: Exception) {
                MeetingTracker.reportEvent(
                    "conference", "DeviceMsgWarn",
                    mapOf("data" to e.localizedMessage.toString())
                )
                Logger7.error(TAG, "onDeviceMsg error!", e)
            }
        }

        override fun onOpen() {
            leaveRoom("102", null, "meeting room destroyed")
        }

        /**
         * A closed status channel is only reported, and only while the meeting is joined.
         */
        override fun onClose() {
            reportStatusChannelState(false)
        }

        private fun reportStatusChannelState(connecting: Boolean) {
            if (isInMeeting2) {
                MeetingTracker.reportEvent(
                    "conference", "statusChannelStatus",
                    mapOf("connecting" to connecting.toString())
                )
            }
        }

        /**
         * Only acts while JOINED or REJOINING and is called with true on signalling close and
         * false on open. A close schedules RejoinTask after 2000 ms unless a live timer exists, so
         * repeated closes schedule it once. An open within those 2 s disposes the timer, so the
         * rejoin never runs, and restores JOINED.
         */
        private fun handleStatusChannelState(connecting: Boolean) {
            if (!isInMeeting2) return
            this.connecting = connecting
            if (connecting) {
                if (reconnectTimer != null && !reconnectTimer!!.isDisposed()) {
                    return
                }
                reconnectTimer =
                    MainThreadScheduler.postToMainThread(RejoinTask(this@MeetingManager2), (1000 * 2).toLong())
            } else if (lastConnecting != true) {
                //网络恢复
                reconnectTimer?.dispose()
                reconnectTimer = null
                meetingStatus = AMSDKMeetingStatus.STATUS_JOINED
            }
        }

        /**
         * While joined, a signal error with code 307 is reported first; the level is overwritten
         * from "error" to "warn" because it is set after applyErrorInfoTo. Cause 122 then ends as
         * SIGNALING_ERROR when joined or MEDIA_SERVER_CONNECT_FAILED when not.
         */
        override fun onMessage(errorMsg: String) {

            if (isInMeeting2) {
                val localErrorInfo = HashMap<String, String>()
                applyErrorInfoTo(localErrorInfo)
                localErrorInfo["level"] = "warn"
                localErrorInfo["mtype"] = "main"
                localErrorInfo["errMsg"] = "wss断连"
                localErrorInfo["errCode"] = "307"
                MeetingTracker.reportError(
                    "conference", "signalError",
                    localErrorInfo
                )
            }
            leaveRoom("122", null, errorMsg)
        }

        override fun onRTCConnectionEvent(eventCode: AMRTCMediaConnectionEvent) {
            Logger7.debug(TAG, "onRTCConnectionEvent $eventCode")
            when (eventCode) {
                // Builds the local stream with the local member's id and configured video size and
                // frame rate; this handler is its callback, and its CreateSuccess event publishes
                // it in onMediaStreamChange.
                AMRTCMediaConnectionEvent.AMRTCMediaConnectionEventConnected -> {
                    //构造本地stream
                    val options = AMRTCMediaStreamOptions.Builder().audio(true)
                        .video(config.commonConfig.isVideoEnabled)
                        .id(getSelf()?.getMemberId())
                        .vHeight(MediaConfigureParamters.getConfigVideoHeight())
                        .vWidth(MediaConfigureParamters.getConfigVideoWidth())
                        .vFps(MediaConfigureParamters.getConfigVideoFps())
                        .local(true)
                        .build()
                    AMRTCMediaStream(
                        options,
                        this
                    ).initStream(mediaConnection)
                }

                // The publisher is shown online before the join is declared, and the session id
                // reaches the tracker before the enterRoom report.
                AMRTCMediaConnectionEvent.AMRTCMediaConnectionEventMediaNegotiationSuccess -> {
                    checkPublisherOffline(null)

                    mediaConnection?.sessionId?.let {
                        MeetingTracker.setSessionId(it)
                    }
                    onJoinedMeeting()
                }

                AMRTCMediaConnectionEvent.AMRTCMediaConnectionEventMediaNegotiationFailed -> {
                    mediaConnection?.connectIceRestart()
                }
                // An ICE restart is attempted only when config.mcu is false and the meeting is
                // already joined; failures during joining or in MCU mode are ignored here.
                AMRTCMediaConnectionEvent.AMRTCMediaConnectionEventDataChannelConnectedFailed -> {
                    if (!isInMeeting()) {
                        if (isInMeeting2) {
                            mediaConnection?.connectIceRestart()
                        }
                    }
                }

                AMRTCMediaConnectionEvent.AMRTCMediaConnectionSignalingChannelStateOpen -> {
                    MeetingTracker.recordStage("meeting.iceConnect")
                    handleStatusChannelState(false)
                }
                AMRTCMediaConnectionEvent.AMRTCMediaConnectionSignalingChannelStateClose -> {
                    handleStatusChannelState(true)
                }
                else -> {
                }
            }
        }


        /**
         * When the local member is a MeetingClient2 and still offline, synthesizes a type 0
         * DeviceMessage so the layer above sees it. The device type defaults to 0 when no devices
         * are known, unlike the 3 used by the mute methods. The default-video setting fills two
         * positional fields and its negation a third. The stream, possibly null, is passed along,
         * and the final argument is false.
         */
        private fun checkPublisherOffline(stream: AMRTCMediaStream?) {
            val publisher = getSelf() as? MeetingClient2
            if (null == publisher) {
                Logger7.warn(TAG, "check offline status failed, no publisher")
                return
            } else if (publisher.isOnline()) {
                Logger7.debug(
                    TAG,
                    "check offline status success, publisher online"
                )
                return
            }
            val deviceList = publisher.user?.deviceList
            val deviceType = if (deviceList.isNullOrEmpty()) {
                0
            } else deviceList[0].deviceType
            //生成数据给上层
            val enableOnByDefault = config.commonConfig.isVideoOnByDefault
            memberManager.onDeviceMsg(
                DeviceMessage(
                    0,
                    deviceType,
                    enableOnByDefault,
                    null,
                    publisher.getMemberId(),
                    !enableOnByDefault,
                    false,
                    enableOnByDefault,
                    false,
                    false
                ), stream, false
            )
        }

        override fun onMediaStreamChange(
            stream: AMRTCMediaStream,
            streamState: AMRTCMediaStreamState
        ) {
            Logger7.debug(
                TAG, "onMediaStreamChange $streamState " +
                        " streamId:" + stream.getStreamId()
            )
            when (streamState) {
                // Only stream creation is handled: the local stream is published, the publisher is
                // made visible, and a type 5 message for myId follows. Example: with video off by
                // default and the stream's member found with isHandRaised() true, vmute is true
                // and speaking false; otherwise both default to video on.
                AMRTCMediaStreamState.AMRTCMediaStreamStateCreateSuccess -> {
                    //本地stream
                    mediaConnection?.publishStream(stream)
                    checkPublisherOffline(stream)
                    val self = memberManager.findClient(stream.getStreamId())
                    val isVideoOn = if (self != null && self.isHandRaised()) {
                        config.commonConfig.isVideoOnByDefault
                    } else {
                        true
                    }

                    memberManager.onDeviceMsg(
                        DeviceMessage(
                            5,
                            3,
                            memberId = memberManager.myId,
                            vmute = !isVideoOn,
                            speaking = isVideoOn
                        ),
                        stream, false
                    )
                }
                else -> {
                }
            }
        }

        /**
         * Only a camera error is reported; every other camera event is ignored.
         */
        override fun onCameraEvent(cameraEvent: AMRTCMediaStreamEventCallback.CameraEvent?) {
            cameraEvent?.apply {
                when (this) {
                    AMRTCMediaStreamEventCallback.CameraEvent.CameraError -> {
                        MeetingTracker.reportEvent(
                            "conference",
                            "OpenLocalCameraWarn", null
                        )
                    }
                    else -> {
                    }
                }
            }
        }

        override fun onStreamEvent(
            eventCode: AMRTCMediaStreamEvent,
            mediaStream: AMRTCMediaStream
        ) {
            when (eventCode) {
                // Every added remote stream is subscribed. For a plain stream with no known
                // member, when streamEnabled is set, it is not an MCU feed, and its non-null id
                // does not contain "freeswitch", a placeholder member is added through
                // onMembersChanged with type 2, so media can appear before the member message.
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventRemoteStreamAdded -> {
                    //远端stream
                    Logger7.debug(
                        TAG,
                        "on remote stream add " + mediaStream.getStreamId()
                    )
                    mediaConnection?.subscribeStream(mediaStream)
                    if (!MeetingDevice.isProjectorStream(mediaStream.getStreamId())
                        && !MeetingDevice.isScreenStream(mediaStream.getStreamId())
                    ) {
                        val client = memberManager.findClient(mediaStream.getStreamId())
                        if (null == client && config.streamEnabled &&
                                !MeetingDevice.isProjectorStream(mediaStream.getStreamId())
                                && !MeetingDevice.isScreenStream(mediaStream.getStreamId())
                                && !memberManager.isMcuFeed(mediaStream.getStreamId())
                        ) {
                            //客户端未收到member消息时，增加远端成员
                            val streamId = mediaStream.getStreamId()
                            if (streamId != null && !streamId.contains("freeswitch")) {
                                eventHandler.onMembersChanged(
                                    2, listOf(
                                        MeetingUserMsg(
                                            streamId,
                                            null,
                                            AMSDKMemberType.MEMBER_INNER,
                                            "normal",
                                            null, null, "", "", null, null, false, null,
                                            null, null, null, null, null
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
                // The stream is stopped and unsubscribed first. Screen-share and MCU members only
                // end the share and return; any other stream, known or not, produces a type 1
                // DeviceMessage.
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventRemoteStreamRemoved -> {
                    //remove remote stream
                    Logger7.debug(
                        TAG, "on remote stream remove " +
                                mediaStream.getStreamId()
                    )
                    stopVideoStream(mediaStream.getStreamId())
                    mediaConnection?.unsubscribeStream(mediaStream)
                    //去掉已删除stream
                    val client = memberManager.findClient(mediaStream.getStreamId())
                    if (client != null) {
                        when (client.getClientType()) {
                            AMSDKClientType.TYPE_SCREEN_SHARE -> {
                                memberManager.stopScreenShare(mediaStream)
                                return
                            }
                            AMSDKClientType.TYPE_MCU -> {
                                memberManager.stopScreenShare(mediaStream)
                                return
                            }
                            else -> {}
                        }
                    }
                    memberManager.onDeviceMsg(
                        DeviceMessage(
                            1,
                            getStreamType(mediaStream),
                            memberId = mediaStream.getStreamId()
                        ),
                        mediaStream
                    )
                }
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventRemoteStreamSubscribed -> onStreamSubscribed(
                    mediaStream
                )
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventRemoteStreamUnSubscribed -> onStreamUnsubscribed(
                    mediaStream
                )
                // Ignored unless joined. A found member whose isHandRaised() is false gets a
                // speaking type 5 message and is enabled; participant-changed fires for every
                // found member.
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventRemoteStreamReceive -> {
                    if (isInMeeting2) {
                        val client = memberManager.findClient(mediaStream.getStreamId())
                        client?.apply {
                            if (!client.isHandRaised()) {
                                memberManager.onDeviceMsg(
                                    DeviceMessage(
                                        5,
                                        getStreamType(mediaStream),
                                        memberId = mediaStream.getStreamId(),
                                        speaking = true
                                    ),
                                    mediaStream, client.isOnline()
                                )
                                client.setClientEnabled(true)
                            }
                            statusNotifier.onParticipantChanged(this, true)
                        }
                    }
                }
                // Mirror of the receive case: speaking false, member disabled and
                // participant-changed with false.
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventRemoteStreamNotReceive -> {
                    if (isInMeeting2) {
                        val client = memberManager.findClient(mediaStream.getStreamId())
                        client?.apply {
                            if (!client.isHandRaised()) {
                                memberManager.onDeviceMsg(
                                    DeviceMessage(
                                        5,
                                        getStreamType(mediaStream),
                                        memberId = mediaStream.getStreamId(),
                                        speaking = false
                                    ),
                                    mediaStream, client.isOnline()
                                )
                                client.setClientEnabled(false)
                            }
                            statusNotifier.onParticipantChanged(this, false)
                        }
                    }
                }
                // The stream's textual status and numeric grade are combined by resolveNetQuality
                // into the quality sent with status in a type 7 message.
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventNetWeak -> {
                    val statusStr = mediaStream.getNetStatus()
                    val netstatus = parseNetStatus(statusStr)
                    val netquality = resolveNetQuality(mediaStream.getNetGrade(), netstatus)
                    memberManager.onDeviceMsg(
                        DeviceMessage(
                            7,
                            getStreamType(mediaStream),
                            memberId = mediaStream.getStreamId(),
                            quality = netquality,
                            status = netstatus
                        ), mediaStream
                    )
                }
                // Only the grade changes here; the status is the member's current one, or NORMAL
                // when the stream has no member.
                AMRTCMediaStreamEvent.AMRTCMediaConnectionEventNetGrade -> {

                    val client = memberManager.findClient(mediaStream.getStreamId())
                    //获取品质
                    val netQuality = parseNetGrade(mediaStream.getNetGrade())
                    memberManager.onDeviceMsg(
                        DeviceMessage(
                            7,
                            getStreamType(mediaStream),
                            memberId = mediaStream.getStreamId(),
                            quality = netQuality,
                            status = client?.getNetworkStatus() ?: AMSDKNetworkStatus.NORMAL
                        ),
                        mediaStream
                    )
                }
                else -> {
                }
            }
        }

        /**
         * DISCONNECT always yields GRADE_ZERO. NORMAL raises any grade below the default to the
         * default. Any other status caps grades at or above the default to GRADE_TWO. Comparisons
         * use enum ordinals. Example: grade 9 parses to the default; with NORMAL it is returned as
         * is, with WEAK it becomes GRADE_TWO.
         */
        private fun resolveNetQuality(
            netGrade: Int,
            status: AMSDKNetworkStatus
        ): AMSDKNetworkQuality {
            val netQuality: AMSDKNetworkQuality
            if (status == AMSDKNetworkStatus.DISCONNECT) {
                netQuality = AMSDKNetworkQuality.GRADE_ZERO
            } else {
                if (AMSDKNetworkStatus.NORMAL == status) {
                    netQuality = parseNetGrade(netGrade)
                    if (netQuality.ordinal < Member2.DEFAULT_NETWORK_QUALITY.ordinal) {
                        return Member2.DEFAULT_NETWORK_QUALITY
                    }
                    return netQuality
                }
                netQuality = parseNetGrade(netGrade)
                if (netQuality.ordinal >= Member2.DEFAULT_NETWORK_QUALITY.ordinal) {
                    return AMSDKNetworkQuality.GRADE_TWO
                }
                return netQuality
            }
            return netQuality
        }

        /**
         * Exact, case-sensitive matches; any other text, including an empty string, counts as
         * NORMAL.
         */
        private fun parseNetStatus(statusStr: String): AMSDKNetworkStatus {
            return when (statusStr) {
                "WEAK" -> AMSDKNetworkStatus.WEAK
                "DISCONNECTED" -> AMSDKNetworkStatus.DISCONNECT
                else -> AMSDKNetworkStatus.NORMAL
            }
        }

        /**
         * Grades 0 through 5 map one to one; negative or larger values fall back to the member
         * default quality.
         */
        private fun parseNetGrade(netGrade: Int): AMSDKNetworkQuality {
            return when (netGrade) {
                0 -> AMSDKNetworkQuality.GRADE_ZERO
                1 -> AMSDKNetworkQuality.GRADE_ONE
                2 -> AMSDKNetworkQuality.GRADE_TWO
                3 -> AMSDKNetworkQuality.GRADE_THREE
                4 -> AMSDKNetworkQuality.GRADE_FOUR
                5 -> AMSDKNetworkQuality.GRADE_FIVE
                else -> Member2.DEFAULT_NETWORK_QUALITY
            }
        }

        override fun onData(data: String?) {
            Logger7.debug(TAG, "on data $data")
        }

        override fun onRing(ringBack: Boolean) {
        }

        /**
         * Every hang-up is reported first. Before joining, any code leads to cause 120, a
         * SIGNALING_CONNECT_FAILED finish. After joining, only 200, 601 to 603, 606, 10001 and
         * 10002 end the session; other codes are only reported. Example: 606 while joined becomes
         * cause 106, HANGUP_BY_SELF.
         */
        override fun onHangUp(code: Int, reason: String?) {
            Logger7.info(TAG, "onhangup $code and $reason")
            val localErrorInfo = HashMap<String, String>()
            localErrorInfo["level"] = "info"
            localErrorInfo["isEnteringMeeting"] = if (isInMeeting2) {
                "1"
            } else {
                "0"
            }
            localErrorInfo["code"] = code.toString()
            localErrorInfo["reason"] = reason ?: ""

            MeetingTracker.reportEvent(
                "conference", "hangup",
                localErrorInfo
            )

            if (!isInMeeting2) {
                leaveRoom("120", code.toString(), reason)
                return
            }
            //加入会议之后
            when (code) {
                200 -> leaveRoom("103", code.toString(), reason)
                601 -> leaveRoom("123", code.toString(), reason)
                602 -> leaveRoom("124", code.toString(), reason)
                603 -> leaveRoom("125", code.toString(), reason)
                606 -> leaveRoom("106", code.toString(), reason)
                10001, 10002 -> leaveRoom("121", code.toString(), reason)
            }
        }

        /**
         * Codes 431, 432 and 434 keep their own cause codes with fixed messages and become
         * room-locked, room-full and room-not-exist errors; every other code goes through cause
         * 108 with the server's message.
         */
        override fun onSignalError(errorCode: Int, errorMsg: String?) {
            Logger7.info(TAG, "onSignalError $errorCode")
            val localErrorInfo = HashMap<String, String>()
            localErrorInfo["level"] = "error"
            localErrorInfo["isEnteringMeeting"] = if (isInMeeting2) {
                "1"
            } else {
                "0"
            }
            localErrorInfo["errCode"] = errorCode.toString()
            MeetingTracker.reportEvent(
                "conference", "signalError",
                localErrorInfo
            )
            when (errorCode) {
                431 -> leaveRoom(
                    "431",
                    errorCode.toString(), "入会失败，会议房间被锁定"
                )
                432 -> leaveRoom(
                    "432",
                    errorCode.toString(), "入会失败，会议房间已满"
                )
                434 -> leaveRoom(
                    "434",
                    errorCode.toString(), "入会失败，会议房间不存在"
                )
                else -> leaveRoom(
                    "108", errorCode.toString(),
                    errorMsg
                )
            }
        }

        /**
         * Only value 2 is acted on, by notifying the listener of a disconnect; the status itself
         * is not changed here.
         */
        override fun onWebRtcMsg(message: Int) {
            if (message == 2) {
                statusNotifier.onDisconnected()
            }
        }

        /**
         * Called by the member manager's counter with the online member count, which the media
         * connection receives as-is.
         */
        override fun onChanged(size: Int) {
            mediaConnection?.updateOnlineUsers(size)
        }

    }

    /**
     * Tracks which feed is requested in HD. It keeps its own connection and member manager
     * references, set by bind in initMediaConnection.
     */
    private inner class HdVideoController {

        /**
         * Null when no participant is selected; read by the stats reporter to label HD media stats
         * with a member name.
         */
        var hdFeedId: String? = null
            private set
        /**
         * A separate reference from the outer property: it changes only through bind and release,
         * so it can differ from the outer connection between those calls.
         */
        internal var mediaConnection: AMRTCMediaConnection? = null
        private var memberManager: MemberManager? = null
        fun bind(mediaConnection: AMRTCMediaConnection?, memberManager: MemberManager) {
            this.mediaConnection = mediaConnection
            this.memberManager = memberManager
        }

        /**
         * 启用或停用高清视频
         *
         * @param feedId  feedId
         * @param enable  是否启用
         */
        fun enableHdVideo(feedId: String?, enable: Boolean) {
            // Enabling stores and requests the given feed. Disabling clears the selection and
            // requests the local member's id, which is null if no member manager has been bound
            // yet.
            if (enable) {
                hdFeedId = feedId
                mediaConnection?.enableHDVideo(feedId)
            } else {
                hdFeedId = null
                mediaConnection?.enableHDVideo(memberManager?.myId)
            }
        }

        /**
         * Clears only the connection, so later HD requests send nothing while hdFeedId and the
         * member manager keep their values until the next bind.
         */
        fun release() {
            this.mediaConnection = null
        }

    }
}
