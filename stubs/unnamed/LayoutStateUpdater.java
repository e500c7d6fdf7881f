// Stand-in for the network library's request object (its name reached the code as
// unnamed.LayoutStateUpdater; NetworkCallExecutor and ApiExecutorTask build one per request and
// hand it to anetwork.channel.degrade.DegradableNetwork).
//
// The members of HttpRequestInfo reach this class under shuffled names, and it answers each as its
// callers use it: setUrl sets the HTTP method ("GET"/"POST"; the URL comes with the constructor),
// getHost returns that method (AecpSignatureHandler signs it as the method), getMethod returns the
// URL (signed for its path, traced as the API name) and getPath returns the charset
// (ApiExecutorTask encodes the form body with it).
package unnamed;

import android.net.Uri;

import anet.channel.request.BodyEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LayoutStateUpdater implements HttpRequestInfo {
    private final String url;
    private String method = "GET";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private List<LabelledItem> params;
    private BodyEntry body;
    private String charset = "UTF-8";
    private boolean followRedirects = true;
    private int retryTimes;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    public LayoutStateUpdater(String url) {
        this.url = url;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public void addParam(String name, String value) {
        if (params == null) {
            params = new ArrayList<>();
        }
        params.add(new KeyValuePair(name, value));
    }

    @Override
    public String getEncoding() {
        return charset;
    }

    @Override
    public String getHeader(String name) {
        return headers.get(name);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The HTTP method (see the note at the top). */
    @Override
    public String getHost() {
        return method;
    }

    /** The URL (see the note at the top). */
    @Override
    public String getMethod() {
        return url;
    }

    /** The charset (see the note at the top). */
    @Override
    public String getPath() {
        return charset;
    }

    @Override
    public int getPort() {
        return Uri.parse(url).getPort();
    }

    @Override
    public String getProtocol() {
        return Uri.parse(url).getScheme();
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setBody(BodyEntry body) {
        this.body = body;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setParams(List<LabelledItem> params) {
        this.params = params;
    }

    @Override
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    /** Sets the HTTP method (see the note at the top). */
    @Override
    public void setUrl(String method) {
        this.method = method;
    }

    @Override
    public boolean isGzip() {
        return false;
    }

    @Override
    public List<CookieEntry> getCookies() {
        return Collections.emptyList();
    }

    @Override
    public List<LabelledItem> getParamList() {
        return params;
    }

    @Override
    public BodyEntry getBody() {
        return body;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public void setTimeout(int timeout) {
        this.connectTimeout = timeout;
        this.readTimeout = timeout;
    }
}
