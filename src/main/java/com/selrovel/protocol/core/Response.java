package com.selrovel.protocol.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a Request: its status, headers and payload.
 */
public final class Response {

    private final Constants.Status status;
    private final Map<String, String> headers;
    private final byte[] payload;

    public Response(Constants.Status status, Map<String, String> headers, byte[] payload) {
        this.status = status;
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        this.payload = payload;
    }

    public Constants.Status status() {
        return status;
    }

    public byte[] payload() {
        return payload;
    }

    public String header(String name) {
        return headers.get(name);
    }
}
