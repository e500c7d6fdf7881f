package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.SerializedName;


/**
 * The extension of a markdown message (robot markdown, reply markdown, OA report card): the
 * message it replies to, the OA report or object it shows, and whether it may be forwarded.
 */
public class MarkdownExtendDo extends MarkdownBaseDo {
    private static final long serialVersionUID = 1L;

    @SerializedName("originalCid")
    public String originalCid;
    @SerializedName("originalMsgId")
    public long originalMsgId;
    @SerializedName("oaContentTitle")
    public String oaContentTitle;
    @SerializedName("oaReportId")
    public String oaReportId;
    @SerializedName("oaReportExtension")
    public String oaReportExtension;
    @SerializedName("oaObjId")
    public String oaObjId;
    @SerializedName("oaObjType")
    public String oaObjType;
    @SerializedName("oaObjExtension")
    public String oaObjExtension;
    @SerializedName("forwardable")
    public String forwardable;

    /** Forwardable when the extension says so ("true" or "1"). */
    public boolean checkForwardable() {
        return "true".equalsIgnoreCase(forwardable) || "1".equals(forwardable);
    }
}
