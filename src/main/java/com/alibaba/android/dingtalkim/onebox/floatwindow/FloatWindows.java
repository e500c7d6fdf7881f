package com.alibaba.android.dingtalkim.onebox.floatwindow;

import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The float windows of a conversation, as stored in JSON under its "floatingWindow" extension.
 */
public final class FloatWindows implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("windows")
    public List<FloatWindowObject> windows;
}
