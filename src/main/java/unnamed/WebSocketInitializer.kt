/*
 * Drives meeting initialization over a WebSocket message channel. initialize checks the config and
 * opens the channel, and the listener callback onClosed then runs an RxJava chain: register the
 * token, reconnect, fetch ICE servers, pick one, load meeting info into initialResult, and fetch
 * the client config. Per-run state lives in lateinit fields set by prepare and connect, so
 * initialize must run before any listener callback or cancel. Most results reach the caller
 * through InitCallbackDelegate, which drops them once cancel has set closed. ICE, client-config
 * and log-token problems are only reported as warnings, while register and meeting-info failures
 * end the run.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.mediasdk.connection.AMRTCIceServer
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo
import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer
import com.obravex.meeting.impl.loggor.InternalDefaultLoggerPrinter
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable as CancellableJob
import io.reactivex.android.schedulers.AndroidSchedulers

class WebSocketInitializer : AMSDKMeetingInitializer(), WsCallback {

    private val tag = "AMSDKWebSocketInitializer"
    /**
     * Created in prepare around the caller's callback; cancel empties it, so late results go
     * nowhere.
     */
    private lateinit var initCallback: InitCallbackDelegate
    /**
     * Filled in step by step by the chain (connection, meetingConfigs, bizParams, sessionId) and
     * handed whole to onMeetingConfigReady.
     */
    private lateinit var initialResult: AMSDKMeetingInitializer.InitContext
    private lateinit var meetingConfig: WebSocketInitConfig
    /**
     * Set in connect before the channel connects, because onClosed, registerChannel and
     * buildBizParams all read it.
     */
    private lateinit var userToken: String
    /**
     * Set only by cancel and reset by prepare; channel callbacks, the chain's error handler and
     * the delegate all check it to stay quiet after cancellation.
     */
    private var closed = false
    /**
     * Set by the delegate as soon as any result is reported, even a suppressed one; cancel uses it
     * to decide whether to disconnect.
     */
    private var callbackReceived = false
    /**
     * Held so cancel can dispose the running chain.
     */
    private var subscription: CancellableJob? = null

    override fun onClosed() {
        Logger7.debug(tag, "onConnected")
        // A channel event that arrives after cancel must not start a new chain.
        if (closed) {
            return
        }
        val msgChannel = initialResult.meetingSession
        if (msgChannel == null) {
            initCallback
                .onInitError("122", "message channel is null while start register")
            return
        }
        // Every later step reads initialResult.connection, so it has to exist before the chain is
        // subscribed.
        initialResult.connection = EcologyWsMessage(initialResult.meetingSession!!, 0, null, userToken)
        // Each step waits for one emission from the step before it, so a step that neither emits
        // nor errors leaves the chain pending.
        subscription = Observable.just(msgChannel)
            .flatMap {
                registerChannel(it)
            }
            .map {
                // The channel is reconnected only after registration succeeded; the map then
                // passes Unit on to the next step.
                msgChannel.reconnect()
                return@map
            }
            .flatMap {
                // This step never errors: on any failure it emits an empty list and the chain goes
                // on.
                getIceServers(meetingConfig)
            }
            .flatMap { iceDetectList ->
                queryBestIceServer(meetingConfig, iceDetectList)
            }
            .flatMap { iceDetectResult ->
                buildBizParams(meetingConfig, iceDetectResult)
            }
            .flatMap {
                // appointmentId was just filled by buildBizParams; if it is null the connection
                // gets 0.
                initialResult.connection?.setAppointmentId(initialResult.meetingConfigs.appointmentId ?: 0)
                return@flatMap queryClientConfig(meetingConfig.userId)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // secure null pointer
                initialResult.meetingSession?.removeListener(this)
                // The listener is removed first, so later channel events such as onMessage can no
                // longer report an init error after success.
                initCallback.onMeetingConfigReady(meetingConfig, initialResult)
            }, {
                // After cancel the outcome is not reported and the session is left to cancel.
                if (closed) {
                    return@subscribe
                }
                // InitializeException carries its own code, e.g. register failure arrives as 126;
                // a missing message falls back to localizedMessage.
                if (it is AMSDKMeetingInitializer.InitializeException) {
                    initCallback.onInitError(it.initErrCode, it.initErrMessage ?: it.localizedMessage)
                } else {
                    initCallback.onInitError("1123", it.message ?: "init failed ${it.localizedMessage}")
                }
                Logger7.debug(tag, "on init Failed, " + it.message)
                // The session is dropped on every reported chain failure.
                initialResult.meetingSession?.disconnect(false)
            })
    }

    override fun onMessage(errorMsg: String) {
        Logger7.debug(tag, "onDisconnect msg:$errorMsg")
        // Whatever text the channel passes here is forwarded as an init error with the same code
        // onClosed uses for a missing channel.
        initCallback
            .onInitError("122", errorMsg)
    }

    override fun onResponse(type: String, message: AMSDKWSMessageResponse, from: String) {
        // Incoming channel messages are only logged during initialization.
        Logger7.debug(tag, "onReceived type:$type content:${message.data} from:$from")
    }

    private fun getIceServers(
        config: WebSocketInitConfig
    ): Observable<List<AMRTCIceServer>> {
        // Returns an Observable that emits a single value from inside the async callback below.
        return createObservable {
            MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList")
            val conn = initialResult.connection
            if (conn == null) {
                // built as a fallback but never invoked
                val fallback = {
                    MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList", result = false)
                    MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                        "warnCode" to "1101",
                        "warnMsg" to "message channel is null while query ice server list"
                    ))
                    it.onNext(emptyList<AMRTCIceServer>())
                }
            } else {
                // Sends a fixed sdkVersion string and the config's user id with the request.
                conn.getIceServerList(mapOf(
                    "sdkVersion" to "1.0.0.6",
                    "sysUserId" to config.userId
                ), object : TypeCallback<String>() {
                    override fun onSuccess(result: String?) {
                        val jsonObj = JSON.parseObject(result)
                        // The iceServerList field is read as a string and parsed again as a JSON
                        // array.
                        val jsonIceServers = JSON.parseArray(jsonObj?.getString("iceServerList"))
                        if (jsonIceServers == null) {
                            MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                                "warnCode" to "1101",
                                "warnMsg" to "get ice server list parse empty:$result"
                            ))
                            MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList", result = false)
                            it.onNext(emptyList<AMRTCIceServer>())
                        } else {
                            MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList", result = true)
                            val serverList = ArrayList<AMRTCIceServer>()
                            // Entries that are not objects, or lack any of username, credential or
                            // url, are skipped; three entries with one missing credential give a
                            // list of two servers.
                            for (item in jsonIceServers) {
                                if (item !is JSONObject) {
                                    continue
                                }
                                val username = item.getString("username")
                                val credential = item.getString("credential")
                                val uri = item.getString("url")
                                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(credential) && !TextUtils.isEmpty(uri)) {
                                    serverList.add(AMRTCIceServer(uri, username, credential))
                                }
                            }
                            // The list may be empty if every entry was skipped; the next step
                            // still receives it.
                            it.onNext(serverList)
                        }
                    }

                    override fun onError(errCode: String, errMsg: String?) {
                        MeetingTracker.recordStage("meeting.detectIceServer.getIceServerList", result = false)
                        MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                            "warnCode" to "1101",
                            "warnMsg" to "code:$errCode, msg:$errMsg"
                        ))
                        // A failed request is recorded and warned about, then treated as an empty
                        // server list.
                        it.onNext(emptyList<AMRTCIceServer>())
                    }
                })
            }
        }
    }

    private fun buildBizParams(
        config: WebSocketInitConfig, iceResult: AMSDKMeetingInitializer.IceDetectResult?
    ): Observable<Any> {
        Logger7.debug(
            tag,
            "buildBizParamsWithMeetingInfo iceResult:${iceResult} ${JSON.toJSONString(iceResult)}"
        )
        MeetingTracker.recordStage("meeting.getMeetingInfo")
        return createObservable {
            // iceResult is encoded twice: its JSON text becomes the string value of iceDetection,
            // and that wrapper is encoded again; a null iceResult sends null under iceServers.
            val iceDetection = if (iceResult == null) {
                null
            } else {
                JSON.toJSONString(buildJsonObject {
                    put("iceDetection", JSON.toJSONString(iceResult))
                })
            }
            val conn = initialResult.connection
            if (conn == null) {
                // built as a fallback but never invoked
                val fallback = {
                    MeetingTracker.recordStage("meeting.getMeetingInfo", result = false)
                    it.onError(
                        AMSDKMeetingInitializer.InitializeException(
                        "104", "message channel is null while query meeting info"
                    )
                    )
                }
                return@createObservable Unit
            }
            conn.getMeetingInfo(
                meetingConfig.commonConfig.meetingId,
                meetingConfig.conferenceId,
                mapOf(
                    "iceServers" to iceDetection,
                    "userId" to config.userId
                ),
                object : TypeCallback<AMSDKMeetingInfo>() {
                    override fun onSuccess(meetingInfo: AMSDKMeetingInfo?) {
                        // A null result is reported straight through initCallback and the session
                        // is disconnected, without an emission or error into the stream.
                        if (meetingInfo == null) {
                            initCallback
                                .onInitError("104", "get empty meeting info")
                            initialResult.meetingSession?.disconnect(false)
                            MeetingTracker.recordStage("meeting.getMeetingInfo", result = false)
                            return
                        }
                        MeetingTracker.recordStage("meeting.getMeetingInfo", result = true)
                        // A positive mcuAppointmentId marks the meeting as MCU: 0 gives false, 5
                        // gives true.
                        val isMCU = meetingInfo.mcuAppointmentId > 0
                        val selfUuid = meetingInfo.memberInfo.memberUUID

                        initialResult.meetingConfigs.mcu = isMCU
                        initialResult.meetingConfigs.roomId = meetingInfo.roomid
                        initialResult.meetingConfigs.appointmentId = meetingInfo.appointmentId
                        initialResult.meetingConfigs.uuid = selfUuid
                        initialResult.meetingConfigs.meetingId = meetingConfig.commonConfig.meetingId
                        initialResult.meetingConfigs.masterId = meetingInfo.masterUserId
                        initialResult.meetingConfigs.masterUuid = meetingInfo.masterMemberUUID

                        initialResult.bizParams = buildJsonParams(
                            isMCU, selfUuid, meetingInfo,
                            null, config, userToken
                        )
                        // Cleared here; queryClientConfig, which runs later in the chain, stores
                        // the client config in it.
                        initialResult.sessionId = null

                        // The emitted value only signals completion; the real output is written
                        // into initialResult.
                        it.onNext(1)
                    }

                    // Like the null case, this reports and disconnects directly instead of
                    // emitting.
                    override fun onError(errCode: String, errMsg: String?) {
                        MeetingTracker.recordStage("meeting.getMeetingInfo", result = false)
                        initCallback
                            .onInitError("104", errMsg ?: "code:$errCode, msg:$errMsg")
                        initialResult.meetingSession?.disconnect(false)
                    }
                }
            )
        }
    }

    private fun queryClientConfig(
        userId: String
    ): Observable<Any> {
        MeetingTracker.recordStage("meeting.getClientConfig")
        return createObservable {
            val conn = initialResult.connection
            if (conn == null) {
                // built as a fallback but never invoked
                val fallback = {
                    MeetingTracker.recordStage("meeting.getClientConfig", result = false)
                    MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                        "warnCode" to "1102",
                        "warnMsg" to "message channel is null while query device media configs"
                    ))
                    it.onNext(1)
                }
            } else {
                conn.getClientConfig(userId, object : TypeCallback<String>() {
                    override fun onSuccess(result: String?) {
                        // A null or empty config counts as a failed stage but does not stop
                        // initialization.
                        if (TextUtils.isEmpty(result)) {
                            MeetingTracker.recordStage("meeting.getClientConfig", result = false)
                            MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                                "warnCode" to "1102",
                                "warnMsg" to "get device media config empty"
                            ))
                        } else {
                            MeetingTracker.recordStage("meeting.getClientConfig", result = true)
                        }
                        Logger7.debug("Initializer", "getDeviceMediaConfig $result")
                        // sessionId ends up holding the raw client config string, which may be
                        // null or empty.
                        initialResult.sessionId = result
                        it.onNext(1)
                    }

                    override fun onError(errCode: String, errMsg: String?) {
                        MeetingTracker.recordStage("meeting.getClientConfig", result = false)
                        MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                            "warnCode" to "1102",
                            "warnMsg" to "errCode:$errCode, errMsg:$errMsg"
                        ))
                        // Errors are only warnings; the chain still gets its emission and
                        // finishes.
                        it.onNext(1)
                    }
                })
            }
        }
    }

    private fun registerChannel(messageChannel: MsgChannel): Observable<Any> {
        return createObservable { s ->
            val data = buildJsonObject {
                put("token", userToken)
            }
            // Registers the channel with a message whose body is {"token": userToken}.
            messageChannel.send(WsMessage("wsmessage", "register", data), object : WsResponseCallback {
                override fun onSuccess(responseBody: String?) {
                    // The log-token info is handled before the emission; problems there are
                    // warnings only.
                    handleTokenResponse(responseBody)
                    s.onNext(1)
                }

                override fun onError(errCode: String, errMsg: String) {
                    // A failed register is the chain's hard failure and reaches the subscribe
                    // error handler with code 126.
                    s.onError(
                        AMSDKMeetingInitializer.InitializeException(
                        "126", "register message channel failed, code:$errCode, msg:$errMsg"
                    )
                    )
                }
            })
        }
    }

    // implements for AMSDKMeetingInitializer
    override fun initialize(config: BaseInitConfig, callback: AMSDKMeetingInitializer.InitCallback) {
        // Only WebSocketInitConfig is supported; this error goes to the raw callback because prepare
        // has not created the delegate yet.
        if (config !is WebSocketInitConfig) {
            callback.onInitError("1120", "nonsupport init method")
            return
        }
        // prepare reports its own validation error through the delegate.
        if (!prepare(config, callback)) {
            return
        }
        // The permission check runs only when needsPermissionCheck is set; if it returns false, no
        // channel is opened.
        if (!meetingConfig.commonConfig.needsPermissionCheck || hasRequiredPermissions(meetingConfig.commonConfig, callback)) {
            connect(meetingConfig.meetingToken, meetingConfig.meetingDomain)
        }
    }

    /**
     * 打开会议域名的WebSocket消息通道
     *
     */
    private fun connect(meetingToken: String, meetingDomain: String) {
        // Covers cancel being called before the channel is opened.
        if (closed) {
            return
        }
        val messageChannelUrl: String
        // The scheme follows useHttps: false yields an http URL on the same path.
        if (meetingConfig.commonConfig.useHttps) {
            messageChannelUrl ="https://$meetingDomain/aliyunmeeting/websocket/channelwithauth"
        } else {
            messageChannelUrl ="http://$meetingDomain/aliyunmeeting/websocket/channelwithauth"
        }

        val msgChannel = WebSocketMessageChannel(
            initialResult.meetingConfigs.okHttpClient,
            messageChannelUrl,
            meetingConfig.conferenceId, meetingToken)

        // Stored before connect() so that callbacks fired during the connection find userToken
        // set.
        userToken = meetingToken
        initialResult.meetingConfigs.ownerId = userToken
        initialResult.meetingSession = msgChannel
        // The listener is added before connect, so onClosed and onMessage events from this channel
        // reach this object.
        msgChannel.addListener(this)
        msgChannel.connect()
    }

    override fun cancel() {
        // closed is set first so that the delegate, onClosed and the error handler ignore anything
        // still in flight.
        closed = true
        subscription?.dispose()
        initCallback.clearDelegate()
        // Once a result was delivered, the error paths have already disconnected, and on success
        // the session belongs to the InitContext handed to the caller, so it is only dereferenced.
        if (!callbackReceived) {
            initialResult.meetingSession?.disconnect(false)
        }
        initialResult.meetingSession = null
    }

    /**
     * Each failure here reports warning code 1104 and returns; none of them stops initialization.
     */
    private fun handleTokenResponse(rspStr: String?) {
        if (rspStr == null) {
            MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                "warnCode" to "1104",
                "warnMsg" to "get sls token info failed, $rspStr"
            ))
            return
        }
        // A response without slsInfo ends here after a warning.
        val tokenInfo = JSON.parseObject(rspStr).getString("slsInfo") ?: run {
            MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                "warnCode" to "1104",
                "warnMsg" to "get sls token info failed, $rspStr"
            ))
            return@handleTokenResponse
        }
        (meetingConfig.commonConfig.logger as? InternalDefaultLoggerPrinter)
            ?.let {
                // configure returning false means the logger rejected the token info.
                if (!it.configure(tokenInfo)) {
                    MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                        "warnCode" to "1104",
                        "warnMsg" to "get sls token info failed, $rspStr"
                    ))
                }
            } ?: run {
            // Reached when the logger is not an InternalDefaultLoggerPrinter.
            MeetingTracker.reportEvent("conference", "initWarn", mapOf(
                "warnCode" to "1104",
                "warnMsg" to "get sls token info failed, $rspStr"
            ))
        }
    }

    private fun prepare(config: WebSocketInitConfig, callback: AMSDKMeetingInitializer.InitCallback): Boolean {
        // Both flags are reset so an instance can run again after an earlier cancel.
        closed = false
        callbackReceived = false
        initCallback = InitCallbackDelegate(callback)
        val meetingConfigs = MeetingConfigs()
        meetingConfigs.commonConfig = config.commonConfig
        // Streaming is always enabled on the MeetingConfigs of a new run.
        meetingConfigs.streamEnabled = true
        initialResult = AMSDKMeetingInitializer.InitContext(meetingConfigs)

        meetingConfig = config
        if (closed) {
            return false
        }
        // TextUtils.isEmpty treats null and "" alike, so either value is rejected.
        if (TextUtils.isEmpty(meetingConfig.meetingToken) || TextUtils.isEmpty(meetingConfig.meetingDomain)) {
            initCallback
                .onInitError("1120", "meetingToken or meetingDomain should not be empty")
            return false
        }
        return true
    }

    /**
     * Wraps the caller's callback so that results after cancel are swallowed and cancel can drop
     * the reference.
     */
    inner class InitCallbackDelegate constructor(private var delegate: AMSDKMeetingInitializer.InitCallback?): AMSDKMeetingInitializer.InitCallback {
        override fun onMeetingConfigReady(initConfig: BaseInitConfig, result: AMSDKMeetingInitializer.InitContext) {
            // Marked before the closed check, so cancel knows a result was produced even when it
            // was suppressed.
            callbackReceived = true
            if (closed) {
                return
            }
            delegate?.onMeetingConfigReady(initConfig, result)
        }

        override fun onInitError(errCode: String, msg: String) {
            callbackReceived = true
            if (closed) {
                return
            }
            delegate?.onInitError(errCode, msg)
        }

        /**
         * After this, every later callback is a no-op even if closed were reset.
         */
        fun clearDelegate() {
            delegate = null
        }
    }
}
