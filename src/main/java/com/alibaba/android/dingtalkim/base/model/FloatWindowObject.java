/*
 * Floating window entry that Gson maps through its annotated fields. It can be sorted by type and
 * converted into the FloatingWindowModel IDL form. cid carries no @Expose, so a Gson instance that
 * needs @Expose leaves cid out.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FloatWindowObject implements Serializable, Comparable<FloatWindowObject> {

    private static final long serialVersionUID = -3696414070763444722L;
    @Expose
    @SerializedName("bizType")
    public String bizType;
    @Expose
    @SerializedName("bizId")
    public long bizId;
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("extension")
    public JsonObject extension;

    public String cid;

    /**
     * Orders by the sign of type minus another.type, so a smaller type sorts first; a null
     * argument compares as equal.
     */
    @Override
    public int compareTo(@NonNull FloatWindowObject another) {
        if (another == null) {
            return 0;
        }
        long ret = this.type - another.type;
        if (ret < 0) {
            return -1;
        } else if (ret > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * 把当前类型转换为IDL类型
     */
    public FloatingWindowModel toIDLModel() {
        // extension has no counterpart in the model and is not copied.
        FloatingWindowModel model = new FloatingWindowModel();
        model.cid       = this.cid;
        model.type      = this.type;
        model.bizId     = this.bizId;
        model.bizType   = this.bizType;
        return model;
    }

    /**
     * Named constants for the type values 1, 2 and 3.
     */
    public static enum FloatWindowType {
        LIVING(1), FEEDS(2), APPROVAL(3);

        public int type;

        FloatWindowType(int type) {
            this.type = type;
        }
    }
}
