package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.mediasdk.connection.AMRTCIceServer
import com.obravex.mediasdk.util.AMRTCUtils
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo
import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer
import io.reactivex.Observable as Observable2
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable as CancellableJob
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler

/**
 * Drives an HTTP-based meeting setup as one RxJava chain: it builds a fresh InitContext, fetches
 * ICE server candidates, picks an ICE result, queries meeting info, sets the appointment id and
 * fetches client config. It then hands the filled context to the callback.
 */
class HttpMeetingInitializer : AMSDKMeetingInitializer() {
    /**
     * Set by cancel before disposing; the subscriber checks it so that a cancelled run reports
     * neither success nor error.
     */
    private var disposed: Boolean = false

    // 是否结束初始化
    private var stopped = false
    /**
     * Replaced at the start of every run by createMeetingContext; each later step reads or fills
     * it, and it is what onMeetingConfigReady receives.
     */
    private var initContext: InitContext? = null
    private var subscription: CancellableJob? = null

    /**
     * Only HttpInitConfig is accepted; each pipeline step must emit before the next flatMap runs,
     * so a step that never emits stalls the whole setup.
     */
    override fun initialize(config: BaseInitConfig, callback: InitCallback) {
        // 入参判断
        if (config !is HttpInitConfig) {
            // Any other config subtype is rejected here with code 1120, before the flags are reset
            // or any request is made.
            callback.onInitError(
                "1120", "nonsupport init method as config type is " +
                        "${config.javaClass} and init method is http"
            )
            return
        }
        // The callback is passed into hasRequiredPermissions, and a failed check ends the call
        // without starting the chain.
        if (config.commonConfig.needsPermissionCheck &&
            !hasRequiredPermissions(config.commonConfig, callback)
        ) {
            return
        }

        // Both flags are cleared so an initializer that was cancelled earlier can be started
        // again.
        stopped = false
        disposed = false
        // The context must be created first, because every later step reads
        // initContext?.connection; the emitted 1 is not read by the next step.
        subscription = Observable2.just(config)
            .map {
                createMeetingContext(it)
                1
            }
            .flatMap {
                // This step turns request and parse failures into an empty list, so the chain
                // keeps going without ICE servers.
                queryIceServerCandidates(config)
            }
            .flatMap {
                // Whatever this produces is passed on as the iceResult used to build the
                // meeting-info request.
                queryBestIceServer(config, it)
            }
            .flatMap {
                checkAndBuildBizParams(config, it)
            }
            .flatMap {
                // This must come after the meeting-info step, which writes appointmentId into
                // meetingConfigs; a missing value becomes 0.
                initContext?.connection?.let {
                    val appointmentId = initContext?.meetingConfigs?.appointmentId ?: 0L
                    it.setAppointmentId(appointmentId)
                }
                queryClientConfig(config)
            }
            .subscribeOn(MainScheduler.mainThread())
            .subscribe({
                if (!disposed) {
                    // initContext is assigned in the first map step, before any value can reach
                    // this point.
                    callback.onMeetingConfigReady(config, initContext!!)
                }
            }, {
                // Errors arriving after cancel are dropped without logging.
                if (disposed) {
                } else {
                    // InitializeException carries the step's own code, such as 104 from the
                    // meeting-info query; a null message falls back to localizedMessage.
                    if (it is InitializeException) {
                        callback.onInitError(it.initErrCode, it.initErrMessage ?: it.localizedMessage)
                    } else {
                        // Anything else, including a NullPointerException thrown while building
                        // request parameters, is reported as 1123.
                        callback.onInitError(
                            "1123",
                            it.message ?: "init failed ${it.localizedMessage}"
                        )
                    }
                    Logger.log(TAG, "on Failed, $it")
                }
            })
    }

    override fun cancel() {
        // The flag is set before dispose so that anything still delivered is ignored by the
        // subscriber's checks.
        disposed = true
        subscription?.dispose()
        subscription = null
        stopped = true
    }

    /**
     * Never emits an error. The userId defaults to "-1", is "-2" for RoomInitConfig, and is the
     * member's sysUserId for MemberInitConfig, or "" when that is null.
     */
    private fun queryIceServerCandidates(config: HttpInitConfig): Observable2<List<AMRTCIceServer>> {
        Logger.log(TAG, "queryIceServerCandidates")
        MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList")
        return createObservable { emitter ->
            var userId = "-1"
            when (config) {
                is RoomInitConfig -> {
                    userId = "-2"
                }
                is MemberInitConfig -> {
                    userId = config.sysUserId ?: ""
                }
                else -> {
                }
            }
            val messageChannel = initContext?.connection
            if (messageChannel == null) {
                // Hands the fallback block back to the caller without running it here
                return@createObservable {
                    MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList", result = false)
                    MeetingTracker.reportEvent(
                        "conference",
                        "initWarn",
                        mapOf(
                            "warnCode" to "1101",
                            "warnMsg" to "message channel is null while query ice server list"
                        )
                    )
                    // An empty list lets the pipeline continue to the best-server step instead of
                    // failing.
                    emitter.onNext(emptyList())
                }
            }

            messageChannel.getIceServerList(
                mapOf(
                    "sdkVersion" to "1.0.0.6",
                    "sysUserId" to userId
                ),
                object : TypeCallback<String>() {
                    override fun onError(errCode: String, errMsg: String?) {
                        MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList", result = false)
                        MeetingTracker.reportEvent(
                            "conference",
                            "initWarn",
                            mapOf(
                                "warnCode" to "1101",
                                "warnMsg" to "code:$errCode, msg:$errMsg"
                            )
                        )
                        emitter.onNext(emptyList())
                    }

                    override fun onSuccess(result: String?) {
                        // A parse exception yields null, which the loop below treats as an empty
                        // array.
                        val arrary = try {
                            JSON.parseArray(result)
                        } catch (e: Exception) {
                            Logger.log(TAG, "parse ice server list failed, $e")
                            null
                        }
                        val iceServers = arrayListOf<AMRTCIceServer>()
                        // Recorded as a success even when parsing failed or no entry survives the
                        // filter below.
                        MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList", result = true)
                        // Entries that are not objects, or that lack a non-empty username,
                        // credential or url, are skipped. For example,
                        // [{"url":"turn:a","username":"u"}] yields an empty list because
                        // credential is missing.
                        for (item in arrary ?: emptyList<Any>()) {
                            if (item !is JSONObject) {
                                continue
                            }
                            val userName = item.getString("username")
                            val credential = item.getString("credential")
                            val serverUrl = item.getString("url")
                            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(credential) ||
                                TextUtils.isEmpty(
                                    serverUrl
                                )
                            ) {
                                continue
                            }
                            iceServers.add(AMRTCIceServer(serverUrl, userName, credential))
                        }

                        // May emit an empty list when the response held no usable entries.
                        emitter.onNext(iceServers)
                    }
                }
            )
        }
    }

    /**
     * Skipped entirely when there is no network client, emitting 1 at once. Otherwise it always
     * emits 1, whether the request fails or succeeds, so client config is optional for setup.
     */
    private fun queryClientConfig(config: HttpInitConfig): Observable2<Any> {
        if (config.networkClient == null) {
            return Observable2.just(1)
        }
        MeetingTracker.recordStage("meeting.getClientConfig")

        // Same userId rule as the ICE query, but worked out when the Observable is built rather
        // than when it runs.
        var userId = "-1"
        when (config) {
            is RoomInitConfig -> {
                userId = "-2"
            }
            is MemberInitConfig -> {
                userId = config.sysUserId ?: ""
            }
        }
        return createObservable { emitter ->
            val connection = initContext?.connection
            if (connection == null) {
                // Hands the fallback block back to the caller without running it here
                return@createObservable {
                    MeetingTracker.recordStage("meeting.getClientConfig", result = false)
                    emitter.onNext(1)
                }
            }
            connection.getClientConfig(userId, object : TypeCallback<String>() {
                override fun onError(errCode: String, errMsg: String?) {
                    MeetingTracker.recordStage("meeting.getClientConfig", result = false)
                    MeetingTracker.reportEvent(
                        "conference",
                        "initWarn",
                        mapOf(
                            "warnCode" to "1102",
                            "warnMsg" to "code:$errCode,msg:$errMsg"
                        )
                    )
                    Logger.log("Initializer", "get media config failed, code:$errCode msg:$errMsg")
                    emitter.onNext(1)
                }

                override fun onSuccess(result: String?) {
                    MeetingTracker.recordStage("meeting.getClientConfig", result = true)
                    // An empty response is reported as a warning but still stored below, so
                    // sessionId may end up null or empty.
                    if (TextUtils.isEmpty(result)) {
                        MeetingTracker.reportEvent(
                            "conference",
                            "initWarn",
                            mapOf(
                                "warnCode" to "1102",
                                "warnMsg" to "get device media config empty"
                            )
                        )
                    }
                    Logger.log("Initializer", "getDeviceMediaConfig $result")
                    initContext?.sessionId = result
                    emitter.onNext(1)
                }
            })
        }
    }

    /**
     * The only network step whose failures stop the setup: every failure path emits
     * InitializeException with code 104.
     */
    private fun buildBizParamsWithMeetingInfo(
        config: HttpInitConfig,
        iceResult: IceDetectResult?
    ): Observable2<Any> {
        Logger.log(TAG, "buildBizParamsWithMeetingInfo iceResult:" + JSON.toJSONString(iceResult))

        // The ICE result is serialized twice. It is first encoded as a string under iceDetection,
        // then the wrapper is encoded, giving {"iceDetection":"{...}"}; a null iceResult sends
        // null.
        val iceResultJsonStr = if (iceResult == null) null else JSON.toJSONString(
            buildJsonObject {
                put("iceDetection", JSON.toJSONString(iceResult))
            }
        )
        // Request parameters depend on the config type. A member sends client type android, a
        // client id and sysUserId, where the !! throws if sysUserId is null. A room sends droom
        // with a possibly null sysUserId. Any other config sends outerMemberUUID from extras,
        // using "" when it is absent or not a String.
        val bizParams = when (config) {
            is MemberInitConfig -> {
                mapOf(
                    "meetingId" to config.commonConfig.meetingId,
                    "meetingClientType" to "android",
                    "clientid" to "<client-id>",
                    "sysUserId" to config.sysUserId!!,
                    "iceServers" to iceResultJsonStr
                )
            }
            is RoomInitConfig -> {
                mapOf(
                    "meetingId" to config.commonConfig.meetingId,
                    "meetingClientType" to "droom",
                    "sysUserId" to config.sysUserId,
                    "iceServers" to iceResultJsonStr
                )
            }
            else -> {
                mapOf(
                    "meetingId" to config.commonConfig.meetingId,
                    "meetingClientType" to "android",
                    "clientid" to "<client-id>",
                    "outerMemberUUID" to ((config.commonConfig.extras["memberUuid"] as? String) ?: ""),
                    "iceServers" to iceResultJsonStr
                )
            }
        }
        MeetingTracker.recordStage("meeting.getMeetingInfo")
        return createObservable { emitter: ObservableEmitter<Any> ->
            val messageChannel = initContext?.connection
            if (messageChannel == null) {
                // Hands the fallback block back to the caller without running it here
                return@createObservable {
                    MeetingTracker.recordStage("meeting.getMeetingInfo", result = false)
                    emitter.onError(
                        InitializeException(
                            "104",
                            "message channel is null while query meeting info"
                        )
                    )
                }
            }
            messageChannel.getMeetingInfo("", "", bizParams, object : TypeCallback<AMSDKMeetingInfo>() {
                override fun onError(errCode: String, errMsg: String?) {
                    MeetingTracker.recordStage("meeting.getMeetingInfo", result = false)
                    // A non-empty errMsg is passed through as it is; otherwise the message is
                    // built from the error code.
                    emitter.onError(
                        InitializeException(
                            "104", if (TextUtils.isEmpty(
                                    errMsg
                                )
                            ) "qurey meeting info failed, code:$errCode, msg:$errMsg" else errMsg!!
                        )
                    )
                }

                override fun onSuccess(result: AMSDKMeetingInfo?) {
                    Logger.log(TAG, "buildBizParamsWithMeetingInfo onResult:" + JSON.toJSONString(result))
                    if (result == null) {
                        MeetingTracker.recordStage("meeting.getMeetingInfo", result = false)
                        emitter.onError(
                            InitializeException(
                                "104",
                                "query meeting info failed! as result is empty"
                            )
                        )
                        return
                    }
                    MeetingTracker.recordStage("meeting.getMeetingInfo", result = true)
                    // A positive mcuAppointmentId marks an MCU meeting; for example, 0 leaves mcu
                    // false.
                    val isMcu = result.mcuAppointmentId > 0
                    val selfUuid = result.memberInfo.memberUUID
                    initContext?.meetingConfigs?.mcu = isMcu
                    initContext?.meetingConfigs?.roomId = result.roomid
                    initContext?.meetingConfigs?.appointmentId = result.appointmentId
                    initContext?.meetingConfigs?.uuid = selfUuid
                    initContext?.meetingConfigs?.meetingId = config.commonConfig.meetingId
                    // The signalling session is keyed by the memberUUID returned in this response.
                    initContext?.meetingSession = (
                        WebSocketMessageChannel(
                            initContext?.meetingConfigs?.okHttpClient,
                            "https://signalling.example/meeting/wss/conference/signalling",
                            result.memberInfo.memberUUID
                        )
                    )

                    // Parameters copied from the caller's config by checkAndBuildBizParams take
                    // precedence; generated ones are built only when none were given.
                    if (initContext?.bizParams == null) {
                        initContext?.bizParams = buildJsonParams(
                            isMcu,
                            selfUuid,
                            result,
                            AMRTCUtils.generateUUID(),
                            config
                        )
                    }
                    // Emitting lets the next step read the appointmentId written above.
                    emitter.onNext(1)
                }
            })
        }
    }

    // 创建上下文
    private fun createMeetingContext(config: HttpInitConfig) {
        // A new MeetingConfigs is created for each run, so values from an earlier run do not carry
        // over; streaming starts disabled.
        val contextConfig = MeetingConfigs(config.commonConfig.usePre)
        contextConfig.context = config.commonConfig.context
        contextConfig.commonConfig = config.commonConfig
        contextConfig.streamEnabled = false
        initContext = InitContext(contextConfig)
        // Every later request goes through this connection, which wraps config.networkClient.
        initContext?.connection = NetworkMeetingActionImpl(config.networkClient)
    }

    /**
     * The caller's bizParams must be in the context before the meeting-info query, so that its
     * onSuccess keeps them rather than generating new ones.
     */
    private fun checkAndBuildBizParams(config: HttpInitConfig, iceResult: IceDetectResult?): Observable2<Any> {
        Logger.log(TAG, "checkAndBuildBizParams: $iceResult")
        if (config.bizParams != null) {
            initContext?.bizParams = config.bizParams!!
        }
        return buildBizParamsWithMeetingInfo(config, iceResult)
    }

    companion object {
        private const val TAG = "AMSDKHttpInitializer"
    }
}
