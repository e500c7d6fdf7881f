package com.obvivex.emmsdk.base.model;

/**
 * A url of a pushed url list, with its list id and type.
 */
public class UrlModel {
    private int id;
    private String url;
    private String urlId;
    private int urlType;

    public String getUrl() {
        return url;
    }

    public String getUrlId() {
        return urlId;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}

