package com.selrovel.protocol.android;

import com.alibaba.android.ark.AIMEngine;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import unnamed.CodecFactory;
import unnamed.ConvertUtils;
import unnamed.ResponseCallback4;
import unnamed.RpcTransport;
import unnamed.ServiceLocator3;

/**
 * The long-link client of the IM protocol.
 */
public final class LWP {

    private static final java.util.List<NetworkListener> NETWORK_LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<NetworkListener>();

    private LWP() {
    }

    private static final java.util.List<ResetListener> RESET_LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<ResetListener>();

    /** Told when the session's state is dropped (reset). */
    public static void addLogoutListener(ResetListener listener) {
        if (listener != null) {
            RESET_LISTENERS.add(listener);
        }
    }

    /**
     * Sends the request over the RPC transport installed in ServiceLocator3 and hands the reply
     * its Response: OK with the answer's headers and payload, or the error's status.
     */
    public static void ask(Request request, final Reply reply) {
        RpcTransport transport = ServiceLocator3.getTransport();
        if (transport == null) {
            reply.on(errorResponse(new ResultError(String.valueOf(Constants.Status.SERVICE_UNAVAILABLE.code),
                    "no transport")));
            return;
        }
        transport.send(request.url(), request.payload(), null, new ResponseCallback4<byte[]>() {
            @Override
            public void onResult(java.util.Map<String, String> headers, byte[] result) {
                reply.on(new Response(Constants.Status.OK, headers, result));
            }

            @Override
            public void onError(ResultError e) {
                reply.on(errorResponse(e == null ? new ResultError("", "") : e));
            }
        });
    }

    /** As ask: the in-process link does not retry. */
    public static void askOnce(Request request, Reply reply) {
        ask(request, reply);
    }

    private static Response errorResponse(ResultError error) {
        int code = ConvertUtils.parseIntOrZero(error.code);
        Constants.Status status = code == 0 ? Constants.Status.INTERNAL_SERVER_ERROR : Constants.Status.valueOf(code);
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put("dt", "p");
        // Server and request errors carry the packed ResultError, the other statuses its reason.
        byte[] payload;
        if (status == Constants.Status.INTERNAL_SERVER_ERROR || status == Constants.Status.BAD_REQUEST) {
            try {
                payload = CodecFactory.get("p").encode(error, false);
            } catch (Exception ex) {
                payload = null;
            }
        } else {
            payload = error.reason == null ? null : error.reason.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        return new Response(status, headers, payload);
    }

    /** Drops the link: its listeners are told it is disconnected. */
    public static void disconnect() {
        for (NetworkListener listener : NETWORK_LISTENERS) {
            listener.onDisconnected(null);
        }
    }

    /** Whether the user is in mainland China, as the device's region tells it. */
    public static boolean isFromChina() {
        return "CN".equalsIgnoreCase(java.util.Locale.getDefault().getCountry());
    }

    /** Listeners of the link's state. */
    public static void addNetworkListener(NetworkListener listener) {
        if (listener != null) {
            NETWORK_LISTENERS.add(listener);
        }
    }

    /** The server's clock, as the IM engine keeps it; the device clock while no engine runs. */
    public static long currentServerTime() {
        AIMEngine engine = AIMEngine.GetAIMEngine();
        return engine != null ? engine.GetServerTimeClock() : System.currentTimeMillis();
    }
}
