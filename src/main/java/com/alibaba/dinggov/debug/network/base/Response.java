package com.alibaba.dinggov.debug.network.base;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The response side of a recorded network call: what the trace screens show (url, status,
 * headers as text, mime type) and the raw header map collected while the call runs.
 */
public class Response implements Serializable {
    public String url;
    public int status;
    /** One "name:value" line per header. */
    public String headers;
    public String mimeType;
    public transient Map<String, List<String>> headerMap;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHeaderMap(Map<String, List<String>> headerMap) {
        this.headerMap = headerMap;
    }

    @Override
    public String toString() {
        return "Response{url='" + url + "', status=" + status + ", headers='" + headers
                + "', mimeType='" + mimeType + "'}";
    }
}
