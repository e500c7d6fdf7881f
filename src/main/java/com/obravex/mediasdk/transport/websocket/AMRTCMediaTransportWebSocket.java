/*
 * Keeps one signaling WebSocket to the server named in the constructor's param, registers on it,
 * routes incoming JSON by its topic, and reconnects after a drop. OkHttp calls the listener
 * methods: onOpen sends the registration, onMessage handles the server's register replies and
 * passes other messages to the app or media callback, and onFailure or onClosed lead into
 * handleWebSocketDisconnect, which calls connect again. Every state change goes through setState,
 * which tells both callbacks. Once disconnect sets mIsClosed, connect and the drop handler do
 * nothing, so the instance cannot be reopened.
 */
package com.obravex.mediasdk.transport.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obravex.mediasdk.log.AMRTCLogger;
import com.obravex.mediasdk.transport.AMRTCMediaTransport;
import com.obravex.mediasdk.transport.AMRTCMediaTransportAppCallback;
import com.obravex.mediasdk.transport.AMRTCMediaTransportMediaCallback;
import com.obravex.mediasdk.transport.AMRTCMediaTransportState;
import com.obravex.mediasdk.util.AMRTCUtils;
import com.obravex.mediasdk.util.JSONUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static com.obravex.mediasdk.transport.AMRTCMediaTransportState.kAMRTCMediaTransportStateClose;
import static com.obravex.mediasdk.transport.AMRTCMediaTransportState.kAMRTCMediaTransportStateNew;
import static com.obravex.mediasdk.transport.AMRTCMediaTransportState.kAMRTCMediaTransportStateOpen;
import static com.obravex.mediasdk.transport.AMRTCMediaTransportState.kAMRTCMediaTransportStateRegistered;
import static com.obravex.mediasdk.transport.AMRTCMediaTransportState.kAMRTCMediaTransportStateRegisteredFailed;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * 传输信道模块: websocket 实现.
 */

public class AMRTCMediaTransportWebSocket extends WebSocketListener implements AMRTCMediaTransport {
    /**
     * Cap on consecutive unusable register replies; the 15th in a row stops retrying and sets
     * RegisteredFailed.
     */
    private static final int MAX_REGISTER_COUNT = 15;
    private static final String TAG = "AMRTCMediaTransportWebSocket";
    private final
    OkHttpClient mClient;
    private WebSocket mWebSocket;

    private AMRTCMediaTransportAppCallback mAppCallback;
    private AMRTCMediaTransportMediaCallback mMediaCallback;
    private boolean mCreateByApp;
    private String mBizType;
    private String mUrl;
    /**
     * When true, registration is wrapped in a ws_meeting envelope and confirmed by the server's
     * reply, and a lost socket is reopened after one second under a 20-second watchdog. When
     * false, the raw regInfo is sent and taken as registered at once, and reconnects happen
     * immediately.
     */
    private boolean mShouldRegisterBack;
    private JSONObject mRegInfo;
    private JSONObject mParam;
    private String mSid;
    private AMRTCMediaTransportState mTransportState = kAMRTCMediaTransportStateNew;
    /**
     * Set only by disconnect; afterwards connect opens nothing and drops no longer lead to a
     * reconnect.
     */
    private boolean mIsClosed = false;
    /**
     * Drops since the last successful open. Zero marks the first drop of an outage, which is when
     * the watchdog starts; onOpen resets it.
     */
    private int mReconnectCount = 0;
    /**
     * Pending watchdog task, cleared when onOpen cancels it.
     */
    private volatile Future mReconnectFuture;
    /**
     * A single thread runs both the delayed reconnects and the watchdog, so they never run at the
     * same time.
     */
    private final ScheduledExecutorService mExecutor;
    /**
     * Consecutive register replies that were errors or had no usable sid; reset on each successful
     * registration.
     */
    private int mReRegisterCount = 0;

    public AMRTCMediaTransportWebSocket(JSONObject param, String bizType, OkHttpClient client) {
        mParam = param;
        mBizType = bizType;

        mUrl = param.getString("signalingServer");
        mShouldRegisterBack = param.getBooleanValue("shouldRegisterBack");
        mRegInfo = param.getJSONObject("regInfo");

        // Retry is off and a ping goes out every 5 seconds, so a dead link surfaces as onFailure
        // and this class's own reconnect logic takes over.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(false).
                pingInterval(5, SECONDS);

        // mClient is always a new client built here, whether or not one is passed in; a passed
        // client lends it its host resolution.
        if (client != null) {
            builder.dns(client.dns());
        }
        mClient = builder.build();

        mExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Synchronized with disconnect and the drop handler, so once disconnect has set mIsClosed no
     * later reconnect can open a socket.
     */
    @Override
    public synchronized void connect() {
        AMRTCLogger.debug(TAG, "connecting websocket" + mParam);
        if (!mIsClosed) {
            // HttpUrl.get throws on a malformed signalingServer. Each call replaces mWebSocket
            // with a new socket whose events come back to this listener.
            Request request = new Request.Builder().url(HttpUrl.get(mUrl).newBuilder().build()).build();
            mWebSocket = mClient.newWebSocket(request, this);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        setState(kAMRTCMediaTransportStateOpen);
        // Reaching Open ends the outage: the drop count resets so the next drop starts a fresh
        // watchdog, and the pending watchdog is cancelled.
        mReconnectCount = 0;
        stopReconnectTimer();
        AMRTCLogger.info(TAG, "webSocket open");
        // Without regInfo nothing is sent and the state stays Open, so sendMsg keeps refusing to
        // send.
        if (mRegInfo != null) {
            sendRegisterInfo();
        } else {
            AMRTCLogger.error(TAG, "register info  is null");
        }
    }


    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        AMRTCLogger.info(TAG, "on message " + text);
        JSONObject msg = JSON.parseObject(text);
        // Routing is by topic: none goes to the app callback, "media" goes to the media callback,
        // "ws_meeting" is the server's reply to a registration, and any other topic is dropped.
        String topic = msg.getString("topic");
        if (TextUtils.isEmpty(topic)) {
            AMRTCLogger.warn(TAG, "on message and topic is empty");
            if (mAppCallback != null) {
                mAppCallback.OnReceiveAppMessage(msg);
            }
            return;
        }

        if ("media".equals(topic)) {
            if (mMediaCallback != null) {
                mMediaCallback.onReceiveMediaMessage(msg);
            }
        } else if ("ws_meeting".equals(topic)) {
            // A 200 reply registers only if it carries a sid or one is already kept from earlier.
            // JSONUtils.getJSONObject turns a missing body into an empty object, so sid then reads
            // as null.
            if (msg.getIntValue("responseCode") == 200) {
                AMRTCLogger.info(TAG, " rtc ws register success");
                JSONObject body = JSONUtils.getJSONObject(msg, "body");
                String sid = body.getString("sid");
                if (!TextUtils.isEmpty(sid)) {
                    mSid = sid;
                    if (mMediaCallback != null) {
                        mMediaCallback.onMediaSid(sid);
                    }
                    setState(kAMRTCMediaTransportStateRegistered);
                    mReRegisterCount = 0;
                } else if (!TextUtils.isEmpty(mSid)) {
                    setState(kAMRTCMediaTransportStateRegistered);
                    mReRegisterCount = 0;
                } else {
                    // Example: 15 successive 200 replies arrive and no sid was ever received.
                    // Replies 1 to 14 each resend the registration, and the 15th sets
                    // RegisteredFailed and reports the code with a fixed message.
                    mReRegisterCount++;

                    if (mReRegisterCount >= MAX_REGISTER_COUNT) {
                        setState(kAMRTCMediaTransportStateRegisteredFailed);
                        JSONObject param = new JSONObject();
                        param.put("responseCode", msg.getIntValue("responseCode"));
                        param.put("responseMsg", "register failed , sid is empty");
                        if (mMediaCallback != null) {
                            mMediaCallback.onRegisterFailed(param);
                        }
                    } else {
                        sendRegisterInfo();
                    }

                }
            } else {
                JSONObject param = new JSONObject();
                // responseCode is copied only when present, so the report may hold just
                // responseMsg. Error replies count toward the same limit as replies without a sid.
                if (msg.getInteger("responseCode") != null) {
                    param.put("responseCode", msg.getIntValue("responseCode"));
                }
                String responseMsg = msg.getString("responseMsg");

                param.put("responseMsg", responseMsg);
                AMRTCLogger.warn(TAG, "register failed and " + param);
                mReRegisterCount++;
                if (mReRegisterCount >= MAX_REGISTER_COUNT) {
                    setState(kAMRTCMediaTransportStateRegisteredFailed);
                    if (mMediaCallback != null) {
                        mMediaCallback.onRegisterFailed(param);
                    }
                } else {
                    sendRegisterInfo();
                }

            }
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);


    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);

        AMRTCLogger.error(TAG, "webSocket onClosed" + code);
        // codes from 4000 up (the client closes with 4999) don't trigger a reconnect
        if (code > 0 && code < 4000) {
            handleWebSocketDisconnect();
        }

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        AMRTCLogger.error(TAG, "webSocket onFailure", t);
        // Any transport failure, including a missed ping, takes the same path as a server close.
        handleWebSocketDisconnect();
    }

    private synchronized void handleWebSocketDisconnect() {
        // Close was requested through disconnect, so there is nothing to recover.
        if (mIsClosed) {
            AMRTCLogger.info(TAG, "closed by client ");
        } else {
            setState(kAMRTCMediaTransportStateClose);
            AMRTCLogger.info(TAG, "set close state and reconnect ");
            // Only the first drop of an outage starts the watchdog, so repeated failed attempts
            // don't push its 20-second deadline back.
            if (mReconnectCount == 0 && mShouldRegisterBack) {
                startReconnectTimer();
            }
            // The old socket and all calls on this client are cancelled before a new socket is
            // opened.
            mWebSocket.cancel();
            mClient.dispatcher().cancelAll();
            mReconnectCount++;
            if (mShouldRegisterBack) {
                AMRTCLogger.info(TAG, " trying to reconnect for shouldRegisterBack");
                // Goes through the executor, so disconnect's shutdownNow discards it if it is
                // still pending.
                mExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, 1, SECONDS);
            } else {
                connect();
            }
        }
    }

    /**
     * If onOpen hasn't cancelled this within 20 seconds of the first drop, both callbacks get
     * onReconnectedFailed. Reconnect attempts go on either way.
     */
    private void startReconnectTimer() {
        stopReconnectTimer();
        mReconnectFuture = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                checkReconnect();

            }
        }, 20, SECONDS);
    }

    private void checkReconnect() {
        if (mMediaCallback != null) {
            mMediaCallback.onReconnectedFailed();
        }

        if (mAppCallback != null) {
            mAppCallback.onReconnectedFailed();
        }
    }

    private void stopReconnectTimer() {
        // Cancels the pending watchdog, interrupting it if it is running, and clears the field.
        if (mReconnectFuture != null && (!mReconnectFuture.isCancelled())) {
            mReconnectFuture.cancel(true);
            mReconnectFuture = null;
        }
    }

    private void sendRegisterInfo() {
        // Nothing is sent while Registered. Needs mWebSocket to be set; it is only called from
        // onOpen and onMessage.
        if (mTransportState != kAMRTCMediaTransportStateRegistered) {
            JSONObject regMsg = null;
            if (mShouldRegisterBack) {
                regMsg = generateRegisterMessage();
            } else {
                regMsg = mRegInfo;
            }
            AMRTCLogger.info(TAG, "send register info " + regMsg);
            mWebSocket.send(regMsg.toJSONString());
            // With no server confirmation, the send itself counts as registration, so sendMsg
            // works from here on.
            if (!mShouldRegisterBack) {
                AMRTCLogger.info(TAG, " websocket did register");
                setState(kAMRTCMediaTransportStateRegistered);
                mReRegisterCount = 0;
            }
        }
    }

    /**
     * Builds the ws_meeting register envelope: fresh ids, the current time for both timestamps,
     * from set to regInfo's memberUuid, to set to "system", and mRegInfo as the body.
     */
    private JSONObject generateRegisterMessage() {
        JSONObject msg = new JSONObject();
        msg.put("messageId", AMRTCUtils.generateUUID());
        msg.put("requestId", AMRTCUtils.generateUUID());
        msg.put("topic", "ws_meeting");
        msg.put("messageType", "register");
        msg.put("bornTime", System.currentTimeMillis());
        msg.put("arriveTime", System.currentTimeMillis());
        JSONObject from = new JSONObject();
        from.put("sessionId", mRegInfo.get("memberUuid"));
        JSONObject to = new JSONObject();
        to.put("sessionId", "system");
        msg.put("from", from);
        msg.put("to", to);
        // The kept sid is written into mRegInfo itself, so registrations after a reconnect carry
        // the sid from the earlier one.
        if (mRegInfo != null && !TextUtils.isEmpty(mSid)) {
            mRegInfo.put("sid", mSid);
        }
        msg.put("body", mRegInfo);
        return msg;
    }

    @Override
    public synchronized void disconnect() {
        if (!mIsClosed) {
            mIsClosed = true;
        }
        // shutdownNow drops a pending reconnect and the watchdog. Close code 4999 falls in the
        // range onClosed ignores. The callbacks are cleared so no later state change reaches them.
        mExecutor.shutdownNow();
        if (mWebSocket != null) {
            mIsClosed = true;
            mWebSocket.close(4999, "close by client");

            mWebSocket = null;
            mMediaCallback = null;
            mAppCallback = null;
        }

    }

    @Override
    public String getSessionId() {
        return mSid;
    }

    @Override
    public void sendMsg(String msg, String target) {

        // Read once into a local so the null check and the send use the same socket, even if
        // disconnect clears the field meanwhile.
        WebSocket webSocket = mWebSocket;
        if (mTransportState != kAMRTCMediaTransportStateRegistered || webSocket == null) {
            AMRTCLogger.warn(TAG, " send msg failed , transport not register ");
            return;
        }
        AMRTCLogger.info(TAG, "send msg content " + msg);
        boolean isSuccess = webSocket.send(msg);

        AMRTCLogger.info(TAG, "send msg is success " + isSuccess);

    }

    @Override
    public AMRTCMediaTransportState getCurrentTransportState() {
        return mTransportState;
    }

    @Override
    public void setMediaTransportAppCallback(AMRTCMediaTransportAppCallback appCallback) {
        mAppCallback = appCallback;
    }

    @Override
    public void setMediaTransportMediaCallback(AMRTCMediaTransportMediaCallback mediaCallback) {
        mMediaCallback = mediaCallback;
    }

    @Override
    public boolean isCreateByApp() {
        return mCreateByApp;
    }

    @Override
    public void setCreateByApp(boolean createByApp) {
        mCreateByApp = createByApp;
    }


    /**
     * Notifies only on an actual change, so for example a repeated Registered reply fires no
     * callbacks.
     */
    private void setState(AMRTCMediaTransportState state) {
        if (state != mTransportState) {
            mTransportState = state;
            if (mAppCallback != null) {
                mAppCallback.onConnectState(mTransportState);
            }
            if (mMediaCallback != null) {
                mMediaCallback.onConnectState(mTransportState);
            }

        }
    }


}
