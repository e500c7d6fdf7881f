/*
 * Plain holder of per-request options in public fields: priority, cache flag, timestamp and string
 * headers.
 */
package unnamed;

import java.util.Map;

public class RequestParams {
    public int priority;
    public boolean cached;
    public long timestamp;
    public Map<String, String> headers;
    /**
     * @return the headers
     */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
