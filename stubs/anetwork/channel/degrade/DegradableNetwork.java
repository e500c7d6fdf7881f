// Stand-in for the network library's blocking network (anetwork.channel.degrade.DegradableNetwork,
// not published). It turns the request object (unnamed.LayoutStateUpdater / HttpRequestInfo) into a
// wire request, passes it through the interceptors registered in unnamed.InterceptorManager (each
// RequestDispatcher may wrap the callback, then hands on through RequestCall.execute), and sends it
// over HttpURLConnection. A request whose path standin.signin.SignInServer handles is answered in
// process by that sign-in stand-in instead (JSON body, status 200), and so is one whose path
// standin.meeting.MeetingServer handles (the gateway's meeting calls), or standin.gateway.GatewayServer
// (the gateway's directory, ding and calendar calls). The result carries the status
// code (negative when the transport failed: -200 for a timeout, -1 otherwise), its description and
// the body bytes.
package anetwork.channel.degrade;

import android.content.Context;
import android.net.Uri;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anet.channel.strategy.utils.Utils;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import standin.gateway.GatewayServer;
import standin.meeting.MeetingServer;
import standin.signin.SignInServer;
import unnamed.ApiResult2;
import unnamed.HttpRequestInfo;
import unnamed.InterceptorManager;
import unnamed.LabelledItem;
import unnamed.LayoutHistory;
import unnamed.LayoutStateUpdater;
import unnamed.RequestDispatcher;
import unnamed.ResponseCallback;

public class DegradableNetwork implements LayoutHistory {
    static final int ERROR_TIMEOUT = -200;
    static final int ERROR_IO = -1;

    private final Context context;

    public DegradableNetwork(Context context) {
        this.context = context;
    }

    /** The same as {@link #send}. */
    public ApiResult2 a(HttpRequestInfo request, Object ctx) {
        return send(request, ctx);
    }

    @Override
    public ApiResult2 send(HttpRequestInfo info, Object ctx) {
        Result result = new Result();
        Request request;
        try {
            request = toRequest(info);
        } catch (Exception e) {
            result.fail(ERROR_IO, e.toString());
            return result;
        }
        int retries = info instanceof LayoutStateUpdater ? ((LayoutStateUpdater) info).getRetryTimes() : 0;
        new Call(0, request, result, retries).proceed();
        return result;
    }

    /** The method, URL, headers and body of the request; params go in the query (GET) or form body. */
    private static Request toRequest(HttpRequestInfo info) throws IOException {
        String charset = info.getPath() == null ? "UTF-8" : info.getPath();
        String method = info.getHost() == null ? "GET" : info.getHost();
        String url = info.getMethod();
        Request.Builder b = new Request.Builder().setMethod(method)
                .setTimeouts(info.getConnectTimeout(), info.getReadTimeout());
        if (info instanceof LayoutStateUpdater) {
            b.setFollowRedirects(((LayoutStateUpdater) info).isFollowRedirects());
        }
        for (Map.Entry<String, String> h : info.getHeaders().entrySet()) {
            b.addHeader(h.getKey(), h.getValue());
        }
        String form = encode(info.getParamList(), charset);
        if (info.getBody() != null) {
            b.setBody(info.getBody());
        } else if (!form.isEmpty() && !"GET".equalsIgnoreCase(method)) {
            b.setBody(form.getBytes(charset));
            if (info.getHeader("Content-Type") == null) {
                b.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            }
            form = "";
        }
        if (!form.isEmpty()) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + form;
        }
        return b.setUrl(url).build();
    }

    private static String encode(List<LabelledItem> params, String charset) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (LabelledItem p : params) {
            Map<String, String> one = new LinkedHashMap<>();
            one.put(p.getLabel(), p.getDescription());
            String pair = Utils.encodeQueryParams(one, charset);
            if (!pair.isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(pair);
            }
        }
        return sb.toString();
    }

    /** One step of the interceptor chain; the step past the last interceptor goes to the wire. */
    private static class Call implements RequestDispatcher.RequestCall {
        private final int index;
        private final Request request;
        private final ResponseCallback callback;
        private final int retries;

        Call(int index, Request request, ResponseCallback callback, int retries) {
            this.index = index;
            this.request = request;
            this.callback = callback;
            this.retries = retries;
        }

        Future proceed() {
            if (index < InterceptorManager.size()) {
                return InterceptorManager.getInterceptor(index).submit(this);
            }
            return execute(request, callback);
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public ResponseCallback getCallback() {
            return callback;
        }

        @Override
        public Future execute(final Request req, final ResponseCallback cb) {
            if (index < InterceptorManager.size()) {
                return new Call(index + 1, req, cb, retries).proceed();
            }
            FutureTask<Void> task = new FutureTask<>(new Callable<Void>() {
                @Override
                public Void call() {
                    transport(req, cb, retries);
                    return null;
                }
            });
            task.run();
            return task;
        }
    }

    private static void transport(Request req, ResponseCallback cb, int retries) {
        try {
            send(req, cb, retries);
        } catch (RuntimeException e) {   // a URL the transport cannot take
            cb.onFinish(new DefaultFinishEvent(ERROR_IO, e.toString()));
        }
    }

    private static void send(Request req, ResponseCallback cb, int retries) {
        String path = Uri.parse(req.getUrlString()).getPath();
        byte[] body = SignInServer.getInstance().handles(path) ? SignInServer.getInstance().answer(path, formParams(req))
                : MeetingServer.getInstance().handles(path) ? MeetingServer.getInstance().gateway(path, formParams(req))
                : GatewayServer.getInstance().handles(path)
                ? GatewayServer.getInstance().answer(req.getMethod(), path, req.getUrl().getQuery(), req.getHeaders(), req.getBodyBytes()) : null;
        if (body != null) {
            Map<String, List<String>> headers = new LinkedHashMap<>();
            headers.put("Content-Type", java.util.Collections.singletonList("application/json;charset=UTF-8"));
            cb.onResponseHeaders(200, headers);
            cb.onData(0, body.length, new ByteArray(body, body.length));
            cb.onFinish(new DefaultFinishEvent(200, "OK"));
            return;
        }
        for (int attempt = 0; ; attempt++) {
            try {
                wire(req, cb);
                return;
            } catch (IOException e) {
                if (attempt >= retries) {
                    int code = e instanceof SocketTimeoutException ? ERROR_TIMEOUT : ERROR_IO;
                    cb.onFinish(new DefaultFinishEvent(code, e.toString()));
                    return;
                }
            }
        }
    }

    private static void wire(Request req, ResponseCallback cb) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) req.getUrl().openConnection();
        try {
            conn.setRequestMethod(req.getMethod().toUpperCase());
            conn.setConnectTimeout(req.getConnectTimeout());
            conn.setReadTimeout(req.getReadTimeout());
            conn.setInstanceFollowRedirects(req.isFollowRedirects());
            for (Map.Entry<String, String> h : req.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            byte[] body = req.getBodyBytes();
            if (body.length > 0) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    headers.put(h.getKey(), h.getValue());
                }
            }
            cb.onResponseHeaders(code, headers);
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            int index = 0;
            if (in != null) {
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        cb.onData(index++, n, new ByteArray(buf.clone(), n));
                    }
                } finally {
                    in.close();
                }
            }
            cb.onFinish(new DefaultFinishEvent(code, conn.getResponseMessage()));
        } finally {
            conn.disconnect();
        }
    }

    /** The query parameters and, for a form body, the form fields of the request. */
    private static Map<String, String> formParams(Request req) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = req.getUrl().getQuery();
        parseForm(query, params);
        String type = req.getHeaders().get("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            try {
                parseForm(new String(req.getBodyBytes(), "UTF-8"), params);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Collects the status, headers and body that the chain reports. */
    private static class Result implements ResponseCallback, ApiResult2 {
        private int statusCode = ERROR_IO;
        private String desc;
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();

        void fail(int code, String description) {
            statusCode = code;
            desc = description;
        }

        @Override
        public void onResponseHeaders(int responseCode, Map<String, List<String>> headers) {
            statusCode = responseCode;
        }

        @Override
        public void onData(int index, int size, ByteArray chunk) {
            if (chunk != null) {
                data.write(chunk.getBuffer(), 0, chunk.getDataLength());
            }
        }

        @Override
        public void onFinish(DefaultFinishEvent event) {
            statusCode = event.getHttpCode();
            desc = event.getDesc();
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public byte[] getBytedata() {
            return data.toByteArray();
        }
    }
}
