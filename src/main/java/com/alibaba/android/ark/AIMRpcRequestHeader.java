package com.alibaba.android.ark;

import java.util.HashMap;

/**
 * Header of an RPC request
 */
public final class AIMRpcRequestHeader {
    public AIMRpcDataType dataType;
    public boolean cached;
    public long timestamp;
    public HashMap<String, String> headers;

    public AIMRpcRequestHeader() {
    }

    public AIMRpcRequestHeader(AIMRpcDataType dataType, boolean cached, long timestamp, HashMap<String, String> headers) {
        this.dataType = dataType;
        this.cached = cached;
        this.timestamp = timestamp;
        this.headers = headers;
    }

    public AIMRpcDataType getDataType() {
        return dataType;
    }

    public boolean getCached() {
        return cached;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "AIMRpcRequestHeader{" +
                "dataType=" + dataType +
                ",cached=" + cached +
                ",timestamp=" + timestamp +
                ",headers=" + headers +
                '}';
    }
}
