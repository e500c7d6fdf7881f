/*
 * Interface for an HTTP request that callers both configure and read: URL, host, port, method,
 * headers, parameters, cookies, body, charset, redirects, retries and timeouts. Parameters can be
 * added one by one or replaced as a list of LabelledItem, and the body uses the networking
 * library's BodyEntry type.
 */
package unnamed;

import anet.channel.request.BodyEntry;

import java.util.List;
import java.util.Map;

public interface HttpRequestInfo {
    void addHeader(String name, String value);

    void addParam(String name, String value);

    String getEncoding();

    String getHeader(String name);

    Map<String, String> getHeaders();

    String getHost();

    String getMethod();

    String getPath();

    int getPort();

    String getProtocol();

    int getReadTimeout();

    void setBody(BodyEntry body);

    void setFollowRedirects(boolean followRedirects);

    void setParams(List<LabelledItem> params);

    void setRetryTimes(int retryTimes);

    void setUrl(String url);

    boolean isGzip();

    List<CookieEntry> getCookies();

    List<LabelledItem> getParamList();

    BodyEntry getBody();

    int getConnectTimeout();

    void setCharset(String charset);

    void setTimeout(int timeout);
}
