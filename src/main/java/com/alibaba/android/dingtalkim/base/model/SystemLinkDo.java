package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a system message carries in its extension (DoUtils.StringMap2Do / Do2StringMap): its type
 * and style, which pick how SystemMessageItem draws it (type 100 red packets, 9999 guides...), and
 * the links laid over its text.
 */
public class SystemLinkDo implements Serializable {
    @SerializedName("type")
    public int type;
    @SerializedName("style")
    public int style;
    @SerializedName("links")
    public SystemLinkElementDo[] links;
}
