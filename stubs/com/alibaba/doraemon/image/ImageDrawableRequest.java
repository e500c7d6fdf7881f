// Stand-in for the Doraemon image loader's ImageDrawableRequest (not published): one request to put the
// image at a URL or local path into a view, with its display mode and options.
package com.alibaba.doraemon.image;

import android.widget.AbsListView;

import java.util.List;
import java.util.Map;

public class ImageDrawableRequest {
    private String url;
    private int displayMode;
    private final AbsListView parent;
    private boolean canCutImage;
    private boolean hugePic;
    private boolean clearDrawable;
    private boolean justFromLocal;
    private boolean syncDecodeCacheBytes;
    private int priority;
    private List<String> relatedUrls;
    private Map<String, String> requestParams;
    private Map<String, String> requestHeaders;

    public ImageDrawableRequest() {
        this(null, 0, null);
    }

    public ImageDrawableRequest(String url, int displayMode, AbsListView parent) {
        this.url = url;
        this.displayMode = displayMode;
        this.parent = parent;
    }

    public String getUrl() {
        return url;
    }

    public ImageDrawableRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public ImageDrawableRequest setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public AbsListView getParent() {
        return parent;
    }

    public ImageDrawableRequest setCanCutImage(boolean canCutImage) {
        this.canCutImage = canCutImage;
        return this;
    }

    public boolean isCanCutImage() {
        return canCutImage;
    }

    public ImageDrawableRequest setHugePic(boolean hugePic) {
        this.hugePic = hugePic;
        return this;
    }

    public ImageDrawableRequest setClearDrawable(boolean clearDrawable) {
        this.clearDrawable = clearDrawable;
        return this;
    }

    public boolean isClearDrawable() {
        return clearDrawable;
    }

    public ImageDrawableRequest setJustFromLocal(boolean justFromLocal) {
        this.justFromLocal = justFromLocal;
        return this;
    }

    public boolean isJustFromLocal() {
        return justFromLocal;
    }

    public ImageDrawableRequest setSyncDecodeCacheBytes(boolean sync) {
        this.syncDecodeCacheBytes = sync;
        return this;
    }

    public ImageDrawableRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ImageDrawableRequest setRelatedUrls(List<String> relatedUrls) {
        this.relatedUrls = relatedUrls;
        return this;
    }

    public ImageDrawableRequest setRequestParams(Map<String, String> params) {
        this.requestParams = params;
        return this;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public ImageDrawableRequest setRequestHeaders(Map<String, String> headers) {
        this.requestHeaders = headers;
        return this;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }
}
