/*
 * Turns a loosely typed settings map into a join configuration and gives subclasses shared steps
 * for joining a meeting. `create` reads and checks the map, builds a `CommonConfig` from the keys
 * every member type shares, then wraps it in one of three config types chosen by member type.
 * Missing required keys either throw (debuggable app) or go to `InitCallback.onInitError` with
 * code 1120. Subclasses implement `initialize` and `cancel`, and can use the permission check,
 * `queryBestIceServer` (a one-item ICE/TURN probe exposed as an `Observable`) and
 * `buildJsonParams` (the signaling payload).
 */
package com.obravex.meeting.impl.initialize

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.obravex.mediasdk.connection.AMRTCDetectCompletionHandler
import com.obravex.mediasdk.connection.AMRTCDetectPublicInfo
import com.obravex.mediasdk.connection.AMRTCDetectRelayInfo
import com.obravex.mediasdk.connection.AMRTCIceServer
import com.obravex.mediasdk.connection.AMRTCMediaConnectionMode
import com.obravex.mediasdk.connection.AMRTCMediaLocalTurnDetect
import com.obravex.meeting.impl.AMSDKMediaConnectMode
import com.obravex.meeting.impl.AMSDKMemberType
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo
import com.obravex.meeting.impl.loggor.InternalDefaultLoggerPrinter
import kotlin.jvm.JvmStatic
import unnamed.ApiRequester
import unnamed.BaseInitConfig
import unnamed.CommonConfig
import unnamed.EglContextHolder
import unnamed.Logger
import unnamed.Logger6
import unnamed.MeetingConfigs
import unnamed.MeetingTracker
import unnamed.MemberInitConfig
import unnamed.MsgChannel
import unnamed.NetworkMeetingAction
import unnamed.RoomInitConfig
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.WebSocketInitConfig
import unnamed.buildJsonObject
import unnamed.NetworkInfoHelper
import unnamed.Logger7

/**
 * 会议创建初始化器
 *
 * @property appContext        Context context
 * @property memberUuid        与会方标识
 * @property meetingUuid       会议标识
 * @property memberType        与会方类型
 *
 */
abstract class AMSDKMeetingInitializer {
    /**
     * Entry point that returns null whenever a required key is absent or has the wrong type. In
     * that case the error has already been reported, or an exception has been thrown.
     */
    companion object {
        @JvmStatic
        fun create(configs: Map<String, Any?>, callback: InitCallback): BaseInitConfig? {
            // An absent `memberType` key, or a value of another type, falls back to
            // `MEMBER_OUTER`.
            val memberType = configs["memberType"] as? AMSDKMemberType
                    ?: AMSDKMemberType.MEMBER_OUTER
            val context: Context? = configs["appContext"] as? Context
            // A missing context is always reported through the callback and never thrown, because
            // `reportMissingParam` needs a context to test whether the app is debuggable.
            if (context == null) {
                callback.onInitError("1120", "you should set appContext first")
                return null
            }
            val loggerPrinter = configs["loggerPrinter"] as? Logger6
            return when (memberType) {
                AMSDKMemberType.MEMBER_OUTER -> {
                    // Each `?: return` leaves `create` at the first missing key.
                    // `reportMissingParam` only ever returns null, so the cast yields null as the
                    // result, and keys after the missing one are never checked.
                    val userId: String = configs["userId"] as? String
                            ?: return reportMissingParam(context, "userId", callback) as? BaseInitConfig
                    val memberUuid: String = configs["memberUuid"] as? String
                            ?: return reportMissingParam(context, "memberUuid", callback) as? BaseInitConfig
                    val meetingToken: String = configs["meetingToken"] as? String
                            ?: return reportMissingParam(context, "meetingToken", callback) as? BaseInitConfig
                    val meetingDomain: String = configs["meetingDomain"] as? String
                            ?: return reportMissingParam(context, "meetingDomain", callback) as? BaseInitConfig
                    val clientAppId: String = configs["clientAppId"] as? String
                            ?: return reportMissingParam(context, "clientAppId", callback) as? BaseInitConfig
                    // Only this branch wraps the caller's printer in
                    // `InternalDefaultLoggerPrinter` and tags it with the client app id. The other
                    // branches pass the raw printer, which may be null.
                    val printer = InternalDefaultLoggerPrinter(NetworkInfoHelper.isDebuggable(context), loggerPrinter, context)
                    printer.setClientAppId(clientAppId)
                    // `clientType` 1 marks this path. If `buildCommonConfig` returns null, the
                    // `?.run` is skipped and `create` returns null.
                    buildCommonConfig(context, configs, 1, printer, callback)?.run {
                        WebSocketInitConfig(this,
                                userId,
                                memberUuid,
                                meetingToken,
                                meetingDomain,
                                clientAppId)
                    }
                }
                // Here `memberUuid` is read as the room id.
                AMSDKMemberType.MEMBER_MEETING_ROOM -> {
                    val roomUuid = configs["memberUuid"] as? String
                            ?: return reportMissingParam(context, "memberUuid", callback) as? BaseInitConfig
                    val bizParams = (configs["bizParams"] as? JSONObject)
                    // The value must be a boxed `Long`. An `Int` stored under `appointmentId`
                    // fails the cast and is reported as missing.
                    val appointmentId = configs["appointmentId"] as? Long
                            ?: return reportMissingParam(context, "appointmentId", callback) as? BaseInitConfig
                    val isMcu = configs["isMcu"] as? Boolean ?: false
                    val networkClient: ApiRequester? = configs["networkClient"] as? ApiRequester
                    // Room members always use `clientType` 2.
                    buildCommonConfig(context, configs, 2, loggerPrinter, callback)?.run {
                        RoomInitConfig(this,
                                roomUuid,
                                appointmentId,
                                isMcu,
                                networkClient,
                                bizParams)
                    }
                }
                else -> {
                    // Every member type other than outer and meeting room takes this branch, so an
                    // unknown type still builds a `MemberInitConfig`.
                    val userId = configs["userId"] as? String
                            ?: return reportMissingParam(context, "userId", callback) as? BaseInitConfig
                    val bizParams = (configs["bizParams"] as? JSONObject)
                    val networkClient: ApiRequester? = configs["networkClient"] as? ApiRequester
                    val channelType: Int? = configs["channelType"] as? Int
                    // The `clientType` here comes from `channelType`: 1 stays 1, and null or any
                    // other value, for example 3, becomes 2.
                    val channelTypeConstant = mapChannelType(channelType)
                    buildCommonConfig(context, configs, channelTypeConstant, loggerPrinter, callback)?.run {
                        MemberInitConfig(this,
                                userId,
                                networkClient,
                                bizParams)
                    }
                }
            }
        }

        /**
         * Collects the settings shared by all three branches. It requires `meetingUuid` and
         * `eglBase` and gives every other key a default or leaves it null.
         */
        private fun buildCommonConfig(
                context: Context,
                configs: Map<String, Any?>,
                clientType: Int,
                loggerPrinter: Logger6?,
                callback: InitCallback
        ): CommonConfig? {
            // The missing-key message names this one "meetingId" even though the map key is
            // `meetingUuid`.
            val meetingId = configs["meetingUuid"] as? String
                    ?: return reportMissingParam(context, "meetingId", callback) as? CommonConfig
            val eglBase = configs["eglBase"] as? EglContextHolder
                    ?: return reportMissingParam(context, "elgBase", callback) as? CommonConfig
            val speakerEnabled = configs["speakerEnabled"] as? Boolean ?: true
            val aecDumpEnabled = configs["aecDumpEnabled"] as? Boolean ?: false
            // -1 is the value used when no size limit is given in the map.
            val aecDumpFileLimitSize = configs["aecDumpFileLimitSize"] as? Int ?: -1
            val aecDumpFilePath = configs["aecDumpFilePath"] as? String
            val connectMode = (configs["connectionMode"] as? AMSDKMediaConnectMode)
                    ?: AMSDKMediaConnectMode.CLIENT
            val supportVideo = configs["supportVideo"] as? Boolean ?: true
            val cameraOpen = configs["cameraOpen"] as? Boolean ?: true
            // Only `SERVER` selects server mode. `CLIENT` and anything else select client mode.
            val rtcConnectMode = when (connectMode){
                AMSDKMediaConnectMode.SERVER -> AMRTCMediaConnectionMode.AMRTCMediaConnectionModeServer
                else -> AMRTCMediaConnectionMode.AMRTCMediaConnectionModeClient
            }
            val usePre = configs["usePre"] as? Boolean ?: false
            val autoAdjustAudioFocus = configs["autoAdjustAudioFocus"] as? Boolean ?: true
            // No default is applied here, so null is passed on when the key is absent. The same
            // holds for `aecDumpFilePath` and `videoBitrate`.
            val dataChannelEnabled = configs["dataChannelEnabled"] as? Boolean
            val muteAudio = configs["muteAudio"] as? Boolean ?: false
            // The key is `ClientType` with a capital C. This string is separate from the numeric
            // `clientType` argument.
            val clientTypeStr = configs["ClientType"] as? String ?:"Android_mediaSDK"
            val videoBitrate = configs["videoBitrate"] as? Int
            // Read from the key `secureTransport`, not from a key matching the variable name.
            val securityTransport = configs["secureTransport"] as? Boolean ?: true
            val permissionCheck = configs["permissionCheck"] as? Boolean ?: true
            // The whole original map is also handed to `CommonConfig`, so keys not read here stay
            // available later.
            return CommonConfig(context,
                    meetingId,
                    eglBase,
                    speakerEnabled,
                    supportVideo,
                    cameraOpen,
                    aecDumpEnabled,
                    dataChannelEnabled,
                    aecDumpFileLimitSize,
                    aecDumpFilePath,
                    clientType,
                    configs,
                    rtcConnectMode,
                    loggerPrinter,
                    usePre,
                    autoAdjustAudioFocus,
                    muteAudio,
                    clientTypeStr,
                    videoBitrate,
                    securityTransport,
                    permissionCheck
            )
        }

        /**
         * In a debuggable app this throws `IllegalArgumentException` out of `create`. Otherwise it
         * reports code 1120 with the key name. Callers rely on the null return to end their own
         * function.
         */
        private fun reportMissingParam(context: Context, paramsName: String, callback: InitCallback): Any? {
            if (NetworkInfoHelper.isDebuggable(context)) {
                throw IllegalArgumentException("you should set $paramsName first")
            } else {
                callback.onInitError("1120", "you should set $paramsName first")
            }
            return null
        }

        /**
         * Collapses any channel type to 1 or 2. Only an exact 1 keeps the value 1.
         */
        private fun mapChannelType(channelType: Int?) =
                when (channelType) {
                    1 -> 1
                    else -> 2
                }
    }

    /**
     * `onMeetingConfigReady` delivers the finished config with its context. `onInitError` carries
     * a string code such as 1120 or 1122 and a message.
     */
    interface InitCallback {
        fun onMeetingConfigReady(config: BaseInitConfig, context: InitContext)
        fun onInitError(errCode: String, errMessage: String)
    }

    /**
     * When detection is skipped or throws, all three fields are null.
     */
    class IceDetectResult(
            val publicIps: List<AMRTCDetectPublicInfo>?,
            val iceRtt: List<AMRTCDetectRelayInfo>?,
            val localIp: String?
    )

    /**
     * Mutable holder that subclasses fill step by step while joining. Every field starts null.
     */
    class InitContext(val meetingConfigs: MeetingConfigs) {
        var sessionId: String? = null
        var connection: NetworkMeetingAction? = null
        var meetingSession: MsgChannel? = null
        var bizParams: JSONObject? = null
    }

    /**
     * Keeps the init error code next to the message, which also becomes the exception message.
     */
    class InitializeException(val initErrCode: String, val initErrMessage: String) : Exception(initErrMessage)

    /**
     * 只处理第一次探测结果，最多保留前三个公网和中继结果
     */
    private class IceDetectHandler(
            private val emitter: ObservableEmitter<IceDetectResult>
    ) : AMRTCDetectCompletionHandler {
        /**
         * Only the first completion is acted on. Later callbacks are ignored but still return
         * true.
         */
        private var detected = false

        override fun onDetectComplete(
                peerReflexiveCandidates: MutableList<AMRTCDetectPublicInfo>?,
                iceRTTs: MutableList<AMRTCDetectRelayInfo>?,
                localIp: String?
        ): Boolean {
            if (!detected) {
                MeetingTracker.recordStage("meeting.detectIceServer.localTurnDetect", result = true)
                detected = true
                Logger7.info("AMSDKMeetingInitializer", "queryBestIceServer onDetectComplete:${JSON.toJSONString(peerReflexiveCandidates)}")
                // Keeps at most the first three entries. For example, five candidates give a
                // `subList(0, 3)` view and two candidates are kept whole.
                val publicInfos = peerReflexiveCandidates?.run {
                    if (size < 3) {
                        this
                    } else {
                        subList(0, 3)
                    }
                }
                val relayInfos = iceRTTs?.run {
                    if (size < 3) {
                        this
                    } else {
                        subList(0, 3)
                    }
                }
                // The recorded reflexive IP is the first candidate's ip. It falls back to the
                // local IP when the list is empty or null, or when that ip is null.
                if(publicInfos.isNullOrEmpty()){
                    MeetingTracker.setSrflxIp(localIp)
                }else{
                    MeetingTracker.setSrflxIp(peerReflexiveCandidates?.get(0)?.ip ?: localIp)
                }
                // Emits a single result and does not complete the stream.
                emitter.onNext(IceDetectResult(publicInfos, relayInfos, localIp))
            }
            return true
        }
    }

    /**
     * Camera permission matters only when video is enabled. Audio permission is always required.
     * When both are missing and video is on, only the camera error (1122) is reported.
     */
    fun hasRequiredPermissions(config: CommonConfig, callback: InitCallback): Boolean {
        val hasCameraPermission = ContextCompat.checkSelfPermission(
                config.context, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        val hasAudioPermission = ContextCompat.checkSelfPermission(
                config.context, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        if (!hasCameraPermission && config.isVideoEnabled) {
            callback.onInitError("1122", "camera permission not granted")
            return false
        }
        if (!hasAudioPermission) {
            callback.onInitError("1122", "audio permission not granted")
            return false
        }

        return true
    }

    /** Starts joining with the config; the result goes to callback. */
    abstract fun initialize(config: BaseInitConfig, callback: InitCallback)

    /** Stops a join in progress: no result is reported afterwards. */
    abstract fun cancel()

    /**
     * Marks the detect stage as started. The probe itself runs only when the returned `Observable`
     * is subscribed, and again for every new subscription.
     */
    fun queryBestIceServer(config: BaseInitConfig, iceServers: List<AMRTCIceServer>): Observable<IceDetectResult> {
        MeetingTracker.recordStage("meeting.detectIceServer.localTurnDetect")
        // With no servers to probe, it returns one all-null result at once and records the stage
        // as failed.
        if (iceServers.isEmpty()) {
            MeetingTracker.recordStage("meeting.detectIceServer.localTurnDetect", result = false)
            return Observable.just(IceDetectResult(null, null, null))
        }
        return createObservable { emitter ->
            Logger7.info("AMSDKMeetingInitializer", "queryBestIceServer iceServers:${JSON.toJSONString(iceServers)}")
            // A throwing detector is downgraded to warning 1103 and an all-null result, so
            // subscribers still receive exactly one item.
            try {
                AMRTCMediaLocalTurnDetect(config.commonConfig.context, IceDetectHandler(emitter))
                        .detectLocalTurnServerWithIceServices(iceServers)
            } catch (e: Exception) {
                MeetingTracker.reportEvent("conference", "initWarn", mapOf("warnCode" to "1103", "warnMsg" to e.localizedMessage))
                Logger7.warn("AMSDKMeetingInitializer", "detectLocalTurnServerWithIceServices failed:$e")
                MeetingTracker.recordStage("meeting.detectIceServer.localTurnDetect", result = false)
                emitter.onNext(IceDetectResult(null, null, null))
            }
        }
    }

    /**
     * 构造网络会议参数
     */
    fun buildJsonParams(
        isMcu: Boolean,
        selfUuid: String,
        meetingInfo: AMSDKMeetingInfo,
        sessionId: String?,
        configs: BaseInitConfig?,
        userToken: String? = null
    ): JSONObject {
        //Wss->https, ws-> http
        var wsUrl = meetingInfo.rtcserverWsUrl
        if (!TextUtils.isEmpty(wsUrl)) {
            wsUrl?.apply {
                when {
                    this.startsWith("wss", ignoreCase = true) -> {
                        wsUrl = this.replaceFirst("wss", "https", ignoreCase = true)
                    }
                    this.startsWith("ws", ignoreCase = true) -> {
                        wsUrl = this.replaceFirst("ws", "http", ignoreCase = true)
                    }
                }
            }
        }
        // A null `sessionId` leaves the tracker untouched, but the null is still written as
        // `mediaSid` below.
        sessionId?.let {
            MeetingTracker.setSessionId(it)
        }
        val bizInfo = JSONObject().apply {
            // MCU joins send a version-1 payload keyed by the appointment number. Other joins send
            // a version-2 payload for the conference room with `ptype` mux-pubsub.
            if (isMcu) {
                put("bizType", "mcu")
                put("display", meetingInfo.memberInfo?.displayName)
                put("userId", meetingInfo.memberInfo?.empId)
                put("destinationNumber", meetingInfo.mcuAppointmentId.toString())
                // Uses the extension phone when present and otherwise the member UUID.
                put("number", meetingInfo.memberInfo?.extensionPhone ?: meetingInfo.memberInfo?.memberUUID)
                put("participant", meetingInfo.memberInfo?.memberUUID)
                put("password", meetingInfo.passWord)
                put("version", 1)
                put("mediaSid", sessionId)
            } else {
                put("bizType", "conference")
                put("display", meetingInfo.memberInfo?.displayName)
                put("userId", meetingInfo.memberInfo?.empId)
                put("joinReason", "normalPublisherStreamJoin")
                put("mtype", "main")
                put("participant", meetingInfo.memberInfo?.memberUUID)
                put("ptype", "mux-pubsub")
                put("recvVideoDefault", false)
                put("room", meetingInfo.roomid)
                put("mediaSid", sessionId)
                put("version", 2)
            }
            // `videoBitrate` is added only when a config is given and its bitrate is non-null.
            configs?.run {
                this.commonConfig.videoBitrate?.let {
                    put("videoBitrate", it)
                }
            }
        }
        return buildJsonObject {
            put("bizInfo", bizInfo)
            put("rtcWsRegInfo", buildJsonObject {
                put("shouldRegisterBack", true)
                put("signalingServer", wsUrl)
                put("regInfo", buildJsonObject {
                    put("appointmentId", meetingInfo.appointmentId)
                    put("memberUuid", selfUuid)
                    // A passed `userToken` takes precedence over the meeting's own token.
                    put("token", userToken ?: meetingInfo.token)
                    put("zone", meetingInfo.rtcZone)
                })
            })
            // A null ICE server list becomes an empty array instead of a missing key.
            put("iceServices", JSONArray(meetingInfo.iceServers.orEmpty().map {
                buildJsonObject {
                    put("credential", it.credential)
                    put("url", it.url)
                    put("username", it.username)
                }
            }))
        }.also {
            Logger7.info("AMSDKMeetingInitializer", "build biz params")
        }
    }

    /**
     * Wraps `f` in `Observable.create`. The value `f` returns is ignored, and `f` runs again on
     * every subscription.
     */
    protected fun <T> createObservable(f: (ObservableEmitter<T>) -> Any?): Observable<T> {
        return Observable.create { emitter ->
            f(emitter)
        }
    }
}
