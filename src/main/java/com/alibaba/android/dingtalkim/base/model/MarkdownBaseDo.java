package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What every markdown message's extension carries: the markdown syntax version it was written
 * for, the text to show instead on clients that know only older versions (mdNew), and whether
 * such clients must update to show it at all.
 */
public class MarkdownBaseDo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("mdVersion")
    public int mdVersion;

    @SerializedName("mdNew")
    public String mdNew;

    @SerializedName("forceUpdate")
    public String forceUpdate;

    public boolean isForceUpdate() {
        return "1".equals(forceUpdate) || "true".equalsIgnoreCase(forceUpdate);
    }
}
