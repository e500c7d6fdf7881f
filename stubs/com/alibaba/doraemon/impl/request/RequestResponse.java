// Stand-in for the Doraemon request RequestResponse (not published): a response built from a status and
// a body, or a failure built from an error code and its description.
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;

import java.util.HashMap;
import java.util.Map;

public class RequestResponse implements Response {
    private final int statusCode;
    private final String errorDescription;
    private final RequestInputStream body;
    private final long length;
    private final Map<String, String> headers;

    public RequestResponse(int errorCode, String errorDescription) {
        this.statusCode = errorCode;
        this.errorDescription = errorDescription;
        this.body = null;
        this.length = 0;
        this.headers = new HashMap<>();
    }

    public RequestResponse(int statusCode, RequestInputStream body, long length, Map<String, String> headers,
                           CacheClient cacheClient, Request request) {
        this.statusCode = statusCode;
        this.errorDescription = null;
        this.body = body;
        this.length = length;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300 && body != null;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return headers;
    }

    @Override
    public String getResponseHeader(String key) {
        return headers.get(key);
    }

    @Override
    public RequestInputStream getResponseBody() {
        return body;
    }

    @Override
    public long dataLength() {
        return length;
    }

    @Override
    public Response clone() {
        return this;
    }
}
