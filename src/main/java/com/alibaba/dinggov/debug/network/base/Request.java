package com.alibaba.dinggov.debug.network.base;

import java.io.Serializable;

/**
 * The request side of a recorded network call, as the network trace screens show it.
 */
public class Request implements Serializable {
    public String url;
    public String method;
    /** One "name:value" line per header. */
    public String headers;
    /** The Content-Encoding header, null when absent. */
    public String encode;
    public String postData;

    @Override
    public String toString() {
        return "Request{url='" + url + "', method='" + method + "', headers='" + headers
                + "', encode='" + encode + "', postData='" + postData + "'}";
    }
}
