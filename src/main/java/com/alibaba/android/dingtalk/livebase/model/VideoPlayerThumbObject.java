package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The cover the video player shows before playing: its url and the query parameters and headers
 * its (authorised) download needs.
 */
public class VideoPlayerThumbObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private Map<String, String> requestParams;
    private Map<String, String> requestHeaders;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }
}
