/*
 * Maps face-verification settings, an enabled flag and a type code, between the IDL model and a
 * serializable object. Null input gives null output in both directions.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FaceIdModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * 人脸验证配置信息
 */
public final class FaceIdObject implements Serializable {
    /**
     * Explicit serialVersionUID: changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6908426587547990001L;

    /**
     * 是否启用
     */
    @Expose
    public boolean enabled;
    /**
     * 验证类型
     */
    @Expose
    public int type;

    public static FaceIdObject fromIdl(FaceIdModel model) {
        if (model == null) {
            return null;
        }
        final FaceIdObject obj = new FaceIdObject();
        // Both model fields pass through NumberParser.unbox before they land in the primitive
        // fields.
        obj.enabled = NumberParser.unbox(model.enabled);
        obj.type = NumberParser.unbox(model.type);
        return obj;
    }

    public static FaceIdModel toIdl(FaceIdObject obj) {
        if (obj == null) {
            return null;
        }
        final FaceIdModel model = new FaceIdModel();
        model.enabled = obj.enabled;
        model.type = obj.type;
        return model;
    }

    public FaceIdObject() {
    }
}
