/*
 * Presents a request as an HttpURLConnection while actually sending it as one LWP message. Request
 * properties and an optional buffered body, capped by LimitedOutputStream, are packed into an
 * HttpRequest, encoded with the "p" codec and sent to /r/Adaptor/forward. getInputStream sends the
 * request and blocks on lock until the reply callback decodes an HttpResponse2 into responseCode,
 * responseMessage, headerStore and an in-memory response stream. The response, header and
 * error-stream getters send the request first when not yet connected, and connected becomes true
 * only after a valid reply.
 */
package unnamed;

import android.util.Log;

import com.alibaba.dingtalk.httpagent.HttpRequest;
import com.alibaba.dingtalk.httpagent.HttpResponse2;
import com.alibaba.dingtalk.httpagent.StringListHolder;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过LWP中转HTTP请求的实现类
 */
public class HttpOverLwpConnection extends HttpURLConnection {

    /**
     * The reply callback signals here. A separate monitor lets it do so without the connection's
     * own monitor, which getInputStream keeps while it waits.
     */
    private final Object lock = new Object();
    /**
     * Milliseconds; used as the LWP request timeout, and twice this value bounds the wait for a
     * reply.
     */
    private int readTimeout = 20000;
    /**
     * Holds the whole decoded body in memory; null until a valid reply arrives and again after
     * disconnect.
     */
    private InputStream responseStream = null;
    /**
     * Created by the first getOutputStream call; later calls return the same buffer.
     */
    private LimitedOutputStream requestBody = null;
    /**
     * Holds one value per name and is handed to the request as its header map.
     */
    private Map<String, String> requestProperties = null;
    /**
     * Built on the first getHeaderFields call after a valid reply and dropped by disconnect.
     */
    private Map<String, List<String>> headerFieldsCache;
    private Map<String, List<String>> requestPropertiesCache;

    /**
     * Response headers in arrival order; filled by the reply callback and emptied by disconnect.
     */
    private HeaderStore headerStore = new HeaderStore();

    public HttpOverLwpConnection(URL url) {
        super(url);
        requestProperties = new HashMap<String, String>();
    }

    @Override
    public void disconnect() {
        Log.v("HttpOverLWPConnection", "disconnect");
        if (responseStream != null) {
            try {
                responseStream.close();
                responseStream = null;
            } catch (IOException e) { }
        }
        responseCode = -1;
        connected = false;

        requestProperties.clear();
        headerStore.clear();
        headerFieldsCache = null;
        requestPropertiesCache = null;
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public synchronized OutputStream getOutputStream() {
        // Output is buffered in full and sent only when getInputStream runs.
        if (requestBody == null) {
            requestBody = new LimitedOutputStream();
        }
        return requestBody;
    }

    @Override
    public synchronized InputStream getInputStream() throws IOException {
        // Once a reply was accepted, the same stream comes back without resending, even if it has
        // already been read.
        if (connected) {
            return responseStream;
        }

        Log.v("HttpOverLWPConnection", "Get InputStream " + url.toString());

        // A configured read timeout above zero replaces the 20000 ms default; zero keeps the
        // default.
        int requestReadTimeout = getReadTimeout();
        if (requestReadTimeout > 0) {
            readTimeout = requestReadTimeout;
        }

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = getRequestMethod();
        httpRequest.appKey = url.toString();
        httpRequest.headers = requestProperties;
        httpRequest.compressed = getFollowRedirects();
        // A body is sent only if getOutputStream was called before this point.
        if (requestBody != null) {
            // An over-limit body stops the call before anything is sent.
            if (requestBody.isOverflowed()) {
                throw new IOException("Request data is overflow");
            }
            httpRequest.body = requestBody.toByteArray();
        }
        // A one-element array lets the anonymous Reply set a flag the waiting thread reads; both
        // sides touch it only while holding lock.
        final boolean[] replied = new boolean[1];
        try {
            final Codec p = CodecFactory.get("p");
            Request.Builder requestBuilder = Request.request("/r/Adaptor/forward");
            requestBuilder.timeout(readTimeout);
            requestBuilder.header("dt", "h");
            requestBuilder.payload(p.encode(httpRequest, false));
            Request request = requestBuilder.build();
            // The reply may arrive before or after the wait below begins; the replied flag covers
            // both orders, so an early notify is not lost.
            LWP.ask(request, new Reply() {
                @Override
                public void on(Object response) {
                    handleResponse((Response)response);
                }

                public void handleResponse(Response response) {
                    try {
                        Constants.Status s = response.status();
                        Log.v("HttpOverLWPConnection", "LWP Response " + s.code);
                        // A non-OK status leaves responseCode at -1, which makes getInputStream
                        // throw below.
                        if (s == Constants.Status.OK) {
                            byte[] rawBytes = response.payload();
                            HttpResponse2 ret = (HttpResponse2) p.decode(rawBytes, HttpResponse2.class);
                            if (ret != null) {
                                responseCode = ret.statusCode;
                                responseMessage = ret.errorMessage;
                                Log.v("HttpOverLWPConnection", "Http Response " + responseCode);
                                // Each header name keeps its full value list; names whose holder
                                // is null are skipped.
                                for (Map.Entry<String, StringListHolder> e  : ret.results.entrySet()) {
                                    String key = e.getKey();
                                    StringListHolder headerValue = e.getValue();
                                    if (headerValue != null) {
                                        headerStore.addAll(key, headerValue.values);
                                    }
                                }
                                responseStream = new ByteArrayInputStream(ret.data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    synchronized (lock) {
                        replied[0] = true;
                        lock.notify();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("Http over lwp request failed", e);
        }

        // The wait is bounded at readTimeout * 2, 40000 ms with the default; a timeout or
        // interrupt ends it and falls through to the check below.
        synchronized (lock) {
            try {
                if (!replied[0]) {
                    lock.wait(readTimeout*2);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Still -1 when no reply came in time, the status was not OK, or decoding failed.
        if (responseCode == -1) {
            throw new IOException("Invalid Http over lwp response");
        }

        connected = true;
        return responseStream;
    }

    @Override
    public synchronized InputStream getErrorStream() {
        // Sends the request if needed and returns the same stream as getInputStream, or null when
        // no valid reply arrived.
        if (!connected) {
            try {
                getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseStream;
    }

    @Override
    public int getResponseCode() {
        if (connected) {
            return responseCode;
        }
        try {
            getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseCode;
    }

    @Override
    public String getResponseMessage() {
        if (connected) {
            return responseMessage;
        }
        try {
            getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseMessage;
    }

    @Override
    public synchronized void connect() throws IOException {
        Log.v("HttpOverLWPConnection", "connect to ...");
        // Nothing to do here; the request is sent in getInputStream().
    }

    @Override
    public synchronized Map<String, List<String>> getRequestProperties() {
        // Cached until a property is set or disconnect.
        if (requestPropertiesCache != null) {
            return requestPropertiesCache;
        }

        if (requestProperties == null) {
            return null;
        }

        requestPropertiesCache = new HashMap<String, List<String>>();
        for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
            List<String> vals = new ArrayList<String>();
            vals.add(entry.getValue());
            requestPropertiesCache.put(entry.getKey(), vals);
        }

        return requestPropertiesCache;
    }

    @Override
    public synchronized String getRequestProperty(String field) {
        return requestProperties.get(field);
    }

    @Override
    public synchronized void addRequestProperty(String field, String newValue) {
        requestProperties.put(field, newValue);
        requestPropertiesCache = null;
    }

    @Override
    public synchronized void setRequestProperty(String field, String newValue) {
        requestProperties.put(field, newValue);
        requestPropertiesCache = null;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        if (!connected) {
            try {
                getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!connected) {
            return headerStore.getHeaders();
        }
        if (headerFieldsCache != null) {
            return headerFieldsCache;
        }
        headerFieldsCache = headerStore.getHeaders();
        return headerFieldsCache;
    }

    @Override
    public String getHeaderField(String key) {
        // Called only so the request has been sent; the lookup itself uses the newest matching
        // header, ignoring case.
        getHeaderFields();
        return headerStore.getHeaderValue(key);
    }

    @Override
    public String getHeaderField(int n) {
        // Indexes follow arrival order in headerStore; an out-of-range index gives null.
        getHeaderFields();
        return headerStore.getHeaderValue(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        getHeaderFields();
        return headerStore.getHeaderName(n);
    }

    /**
     * Caps the buffered body at 524288 bytes (512 KiB). A write that would pass the cap is dropped
     * whole and sets a flag that stays set.
     */
    static class LimitedOutputStream extends ByteArrayOutputStream {
        private boolean overflowed = false;

        @Override
        public synchronized void write(int oneByte) {
            if (count + 1 > 524288) {
                overflowed = true;
                return;
            }
            super.write(oneByte);
        }

        @Override
        public synchronized void write(byte[] buffer, int offset, int len) {
            // For example, with 524000 bytes buffered a 500-byte write would reach 524500, so none
            // of it is kept.
            if (count + len > 524288) {
                overflowed = true;
                return;
            } else {
                super.write(buffer, offset, len);
            }
        }

        public boolean isOverflowed() {
            return overflowed;
        }
    }
}
