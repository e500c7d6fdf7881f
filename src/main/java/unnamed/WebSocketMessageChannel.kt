/*
 * Keeps one OkHttp WebSocket to the signaling server and routes its traffic between per-request
 * callbacks and registered observers. connect or close opens the socket. Failures and server
 * closes with codes 1 to 3999 open it again, failures only after 3000 ms and only while observers
 * exist. send tags each outgoing JSON message with a fresh requestId and stores its callback under
 * that id; onMessage removes and fires the matching callback, or hands unmatched replies to every
 * observer. reconnect starts a keepalive chain guarded by a generation counter, and disconnect
 * stops reopening, drops pending callbacks and ends that chain.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse
import java.util.Collections
import java.util.LinkedHashSet
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * @suppress
 */
class WebSocketMessageChannel(private val okHttpClient: OkHttpClient?,
                              private val serverUrl: String?,
                              private val selfMemberUuid: String,
                              private val meetingToken: String? = null
) : MsgChannel {

    /**
     * Null until openWebSocket gets a request built and a client set; disconnect sets it back to null,
     * after which send and sendText do nothing.
     */
    private var webSocket: WebSocket? = null
    /**
     * Insertion-ordered set, so observers are notified in the order they were added and a second
     * add of the same observer changes nothing.
     */
    private val observers: MutableCollection<WsCallback> =
        Collections.synchronizedCollection(LinkedHashSet<WsCallback>())
    private var connected: Boolean = false
    /**
     * Read by the delayed failure handler: true reopens the socket, false makes it call
     * disconnect(true) instead; connect sets it and disconnect clears it.
     */
    private var shouldReconnect: Boolean = true
    /**
     * Maps each requestId from send to its callback; onMessage removes the entry before firing it,
     * so each callback fires at most once, and disconnect drops any still waiting.
     */
    private val callbacks: MutableMap<String, WsResponseCallback> =
        Collections.synchronizedMap(hashMapOf<String, WsResponseCallback>())
    private var reconnectCount = 0
    /**
     * Starts at 0, so the first check while connected sends at once, because the elapsed time is
     * far above 30000 ms.
     */
    private var lastKeepAliveTime = 0L
    /**
     * Bumped by reconnect and disconnect and read on the IO thread; each scheduled keepalive
     * compares it with the value it captured to learn whether its chain is still the current one.
     */
    @Volatile
    private var keepAliveGeneration = 0
    /**
     * Set by disconnect; when false, a server close outside codes 1 to 3999 is not reported to
     * observers.
     */
    private var notifyOnDisconnect = true

    init {
        Logger7.debug("AMSDKWSMessageChannel", "create AMSDKWebSocketMessageChannel")
    }

    override fun addListener(msgObserver: WsCallback?) {
        msgObserver?.let {
            if (!observers.contains(it)) {
                Logger7.debug("AMSDKWSMessageChannel", "addChannelObserver ${it.hashCode()}")
                observers.add(it)
            }
        }
    }

    override fun removeListener(msgObserver: WsCallback?) {
        Logger7.debug("AMSDKWSMessageChannel", "removeChannelObserver ${msgObserver?.hashCode() ?: 0}")
        msgObserver?.let {
            observers.remove(it)
        }
    }

    /**
     * A null serverUrl throws from the !! and a malformed one throws from url(); either way
     * observers get a message and null is returned, so openWebSocket opens nothing.
     */
    private fun buildRequest() : Request? {
        var request: Request? = null
        try {
            request = Request.Builder()
                .url(serverUrl!!)
                .build()
        } catch (e: Exception) {
            observers.forEach {
                it.onMessage("server url is wrong $serverUrl")
            }
        }
        return request
    }

    /**
     * Starts a fresh session: re-enables reopening and zeroes the retry count before opening.
     */
    override fun connect() {
        MeetingTracker.recordStage("meeting.meetingSignaling")
        shouldReconnect = true
        reconnectCount = 0
        openWebSocket()
    }

    /**
     * Opens a new socket rather than closing one; the failure and close handlers call it to
     * reconnect.
     */
    override fun close()  {
        openWebSocket()
    }

    private fun openWebSocket() {
        Logger7.debug("AMSDKWSMessageChannel", "start connect $serverUrl")
        // Observers are told, but the steps below still run; the safe call on the null client then
        // yields null, so webSocket ends up null.
        if (null == okHttpClient) {
            observers.forEach {
                it.onMessage("okhttp client not set")
            }
        }
        buildRequest()?.let { request ->
            webSocket = okHttpClient?.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    Logger7.debug("AMSDKWSMessageChannel", "onOpen")
                    MeetingTracker.recordStage(
                        "meeting.meetingSignaling",
                        result = true
                    )

                    // A successful open resets the retry count that failures and server closes
                    // increase.
                    reconnectCount = 0
                    notifyConnected()
                }

                override fun onFailure(
                    webSocket: WebSocket,
                    t: Throwable,
                    response: Response?
                ) {
                    Logger7.error("AMSDKWSMessageChannel", "on Failure", t)

                    MeetingTracker.recordStage(
                        "meeting.meetingSignaling",
                        result = false
                    )

                    MeetingTracker.reportError(
                        "conference",
                        "signalError",
                        hashMapOf(
                            "mtype" to "main",
                            "errMsg" to "wss  failed, ${t.message}",
                            "errCode" to "314",
                            "level" to "warn"
                        )
                    )

                    this@WebSocketMessageChannel.connected = false
                    // With no observers nothing is scheduled, so the socket stays down until
                    // connect or close is called again.
                    if (observers.isNotEmpty()) {

                        // shouldReconnect is read when the block runs 3000 ms later on the main
                        // thread, so a disconnect during the delay turns the reopen into
                        // disconnect(true).
                        MainThreadScheduler.postToMainThread({
                            if (shouldReconnect) {
                                ++reconnectCount
                                this@WebSocketMessageChannel.close()
                            } else {
                                this@WebSocketMessageChannel.disconnect(true)
                            }
                        }, 3000)
                    }
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    Logger7.debug("AMSDKWSMessageChannel", "onMessage $text")
                    if (!TextUtils.isEmpty(text)) {
                        // Every text frame is parsed as the response type; its requestId decides
                        // whether it answers a send or goes to observers.
                        val wsResponse = JSON.parseObject(text, AMSDKWSMessageResponse::class.java)
                        val callBack = callbacks.remove(wsResponse.requestId)
                        // No callback is stored for this requestId, so the reply goes to every
                        // observer; an observer that throws ends the loop and the error is only
                        // logged.
                        if (null == callBack) {
                            try

                            {
                                observers.forEach {
                                    it.onResponse("", wsResponse, "websocket")
                                }
                            }
                            catch (e: Exception)
                            {
                                Logger7.error("AMSDKWSMessageChannel",
                                        "on message error $text", e)
                            }
                        } else {
                            // Only code 200 counts as success, passing data when present and
                            // otherwise body; any other code, e.g. 404, reaches onError as "404"
                            // with responseMsg or an empty string.
                            if (wsResponse.responseCode == 200) {
                                callBack.onSuccess(wsResponse.data ?: wsResponse.body)
                            } else {
                                callBack.onError(
                                    wsResponse.responseCode.toString(),
                                        wsResponse.responseMsg ?: "")
                            }
                        }
                    }
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    Logger7.debug("AMSDKWSMessageChannel",
                        "server closed, code: $code, reason: $reason ${notifyOnDisconnect}")
                    // Codes 1 to 3999 reopen the socket through close. disconnect closes with
                    // 4999, outside this range, so that close never reopens here and observers
                    // hear the reason only when notifyOnDisconnect is true; disconnect(false) ends
                    // silently.
                    if (1 <= code && 3999 >= code) {
                        reconnectCount++
                        this@WebSocketMessageChannel.close()
                    } else if (notifyOnDisconnect) {
                        observers.forEach {
                            it.onMessage(reason)
                        }
                    }
                    connected = false
                }
            })
        }
    }

    /**
     * Marks the channel connected, which scheduleKeepAlive requires before it sends anything.
     */
    private fun notifyConnected() {
        connected = true
        observers.forEach {
            it.onClosed()
        }
    }

    /**
     * Bumping the generation before scheduling makes any earlier chain stop at its next tick, so
     * only the newest chain keeps running.
     */
    override fun reconnect() {
        keepAliveGeneration++
        scheduleKeepAlive()
    }

    /**
     * shouldReconnect goes false before the close, so a failure handler still waiting disconnects
     * instead of reopening; the generation bump ends keepalives, and clearing callbacks means
     * pending sends never hear back.
     */
    override fun disconnect(notifyDisConnect: Boolean) {
        notifyOnDisconnect = notifyDisConnect
        connected = false
        shouldReconnect = false
        keepAliveGeneration++
        callbacks.clear()
        webSocket?.close(4999, "stop websocket")
        webSocket = null
    }

    override fun send(body: WsMessage, callBack: WsResponseCallback?) {

        // With no socket nothing is sent and the callback is not stored.
        webSocket?.let {
                    // Stored with the callback and sent in the message, so a reply carrying the
                    // same requestId is routed to that callback in onMessage.
                    val requestId = UUID.randomUUID().toString()
                val j = buildJsonObject {
                    put("messageType", body.msgType)
                    put("messageId", UUID.randomUUID().toString())
                    put("requestId", requestId)
                    put("topic", body.topic)
                    put("from", buildJsonObject {
                        put("sessionId", selfMemberUuid)
                    })
                    put("to", buildJsonObject {
                        put("sessionId", "system")
                    })
                    put("body", body.content)
                }.toJSONString()
                // The callback is stored before the send, so a reply that arrives at once still
                // finds it.
                callBack?.let {
                    callbacks[requestId] = it
                }

                Logger7.debug("AMSDKWSMessageChannel", "sendMsg for callback:${j}")
                it.send(j)
            }
    }

    /**
     * Sends the text as given, with no requestId stored, so no reply can be matched to a callback.
     */
    fun sendText(content: String) {
        Logger7.debug("AMSDKWSMessageChannel", "sendMsg:${content}")
        webSocket?.let {
            it.send(content)
        }
    }

    private fun scheduleKeepAlive() {
        // Sends only when connected and at least 30000 ms have passed since the last keepalive;
        // e.g. last sent at 10000 and now 35000 gives 25000, so this tick skips sending.
        val current = System.currentTimeMillis()
        // 30秒上报一次
        if (current - lastKeepAliveTime >= 30 * 1000L && connected) {
            // Updated only when a keepalive actually goes out, so skipped ticks don't push the
            // next send further back.
            lastKeepAliveTime = current
            val requestId = UUID.randomUUID().toString()
            val content = buildJsonObject {
                put("body", buildJsonObject {
                    put("type", "keepalive")
                    put("token", meetingToken)
                    put("version", "1.0.0.6")
                })
                put("bornTime", System.currentTimeMillis())
                put("from", buildJsonObject {
                    put("clientType", "mediaSDK")
                    put("sessionId", selfMemberUuid)
                    put("version", "1.0.0.6")
                })
                put("messageId", UUID.randomUUID().toString())
                put("messageType", "info")
                put("requestId", requestId)
                put("to", buildJsonObject {
                    put("sessionId", "system")
                })
                put("topic", "media")
                // traceId reuses the requestId, so both fields carry the same value.
                put("traceId", requestId)
                put("version", "1.0.0.6")
            }.toJSONString()
            sendText(content)
        }
        // Runs again every 30000 ms whether or not a keepalive was sent, until a later reconnect
        // or a disconnect ends this chain.
        val generation = keepAliveGeneration
        // The generation is captured now; if reconnect or disconnect bumps it during the 30000 ms
        // wait, this tick does not schedule another.
        MainThreadScheduler.postToIoThread({
            if (generation == keepAliveGeneration) {
                this.scheduleKeepAlive()
            }
        }, 30 * 1000L)
    }

    companion object

}
