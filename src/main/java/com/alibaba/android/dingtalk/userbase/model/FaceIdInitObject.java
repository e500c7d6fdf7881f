/*
 * Maps the face-verification initialization result, a status code and a zimId string, between the
 * IDL model and a serializable object. Both converters return null for null input.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FaceIdInitModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * 人脸验证初始化
 */
public final class FaceIdInitObject implements Serializable {
    /**
     * An explicit value stops Java serialization from deriving one from the class shape, so
     * compatible edits keep stored instances readable.
     */
    private static final long serialVersionUID = -6908426587547990000L;
    /**
     * 是否通过黑名单验证
     */
    @Expose
    public int status;
    /**
     * 人脸验证zimId
     */
    @Expose
    public String zimId;

    public static FaceIdInitObject fromIdl(FaceIdInitModel model) {
        if (model == null) {
            return null;
        }
        final FaceIdInitObject obj = new FaceIdInitObject();
        // status passes through NumberParser.unbox into the primitive field, and zimId is copied
        // by reference.
        obj.status = NumberParser.unbox(model.status);
        obj.zimId = model.zimId;
        return obj;
    }

    public static FaceIdInitModel toIdl(FaceIdInitObject obj) {
        if (obj == null) {
            return null;
        }
        final FaceIdInitModel model = new FaceIdInitModel();
        model.status = obj.status;
        model.zimId = obj.zimId;
        return model;
    }

    public FaceIdInitObject() {
    }
}
