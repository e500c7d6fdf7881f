/*
 * Plain holder for a request's version, token, url and header map.
 */
package unnamed;

import java.util.Map;

/**
 * @hide
 */
public class RequestInfo {
    public int version;
    public String token;
    public String url;
    public Map<String, String> headers;
}
