/*
 * Stands in for the light app runtime's network callback: the outcome of one HydroNetStack request.
 */
package com.alibaba.lightapp.runtime.net;

public interface NetCallback {

    void callback(NetResult netResult);

    enum Stage {
        success,
        failed
    }

    /** A fetched resource: its bytes and its mime type. */
    class Resource {
        public byte[] data;
        public String mimeType;
    }

    /** How a request ended; resource is set on success. */
    class NetResult {
        public Stage state;
        public Resource resource;
        public int statusCode;
    }
}
