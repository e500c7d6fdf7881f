// Stand-in for the network library's wire-level request (anet.channel.request.Request, not
// published): what the interceptors of unnamed.InterceptorManager see and hand on (URL, method,
// headers, body bytes). Built by anetwork.channel.degrade.DegradableNetwork.
package anet.channel.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;
    private final String bizId;
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean followRedirects;

    private Request(Builder b) {
        url = b.url;
        method = b.method;
        headers = Collections.unmodifiableMap(new LinkedHashMap<>(b.headers));
        body = b.body;
        bizId = b.bizId;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        followRedirects = b.followRedirects;
    }

    public URL getUrl() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrlString() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body, or an empty array when there is none. */
    public byte[] getBodyBytes() {
        return body == null ? new byte[0] : body;
    }

    public String getBizId() {
        return bizId;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public Builder newBuilder() {
        Builder b = new Builder().setUrl(url).setMethod(method).setBody(body).setBizId(bizId)
                .setTimeouts(connectTimeout, readTimeout).setFollowRedirects(followRedirects);
        b.headers.putAll(headers);
        return b;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] body;
        private String bizId;
        private int connectTimeout = 15000;
        private int readTimeout = 15000;
        private boolean followRedirects = true;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder setBody(BodyEntry entry) throws IOException {
            if (entry == null) {
                return setBody((byte[]) null);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entry.writeTo(out);
            return setBody(out.toByteArray());
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setTimeouts(int connectTimeout, int readTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
