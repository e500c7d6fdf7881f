package com.alibaba.android.dingtalk.livebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The live float window's extension payload (parsed from JSON by OneBoxDataManager and LivingFloatHolder).
 */
public class LivePlayObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * userId of the anchor broadcasting the live
     */
    @Expose
    @SerializedName("anchor")
    public long anchor;

    /**
     * device id of the anchor's broadcasting device
     */
    @Expose
    @SerializedName("did")
    public String did;
}
