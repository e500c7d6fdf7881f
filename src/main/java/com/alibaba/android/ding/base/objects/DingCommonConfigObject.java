/*
 * Holds one versioned configuration entry, a key with a string payload, converted from its IDL
 * model.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.DingCommonConfigModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.NumberParser;

public class DingCommonConfigObject implements Serializable {

    private static final long serialVersionUID = -10170012884931409L;
    @JSONField(name = "key")
    public String key;
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "data")
    public String data;

    /**
     * Returns null for a null model. Otherwise it copies key and data as they are and unboxes
     * version through NumberParser.
     */
    public static DingCommonConfigObject fromIDLModel(DingCommonConfigModel obj) {
        DingCommonConfigObject configObject;
        if (obj == null) {
            configObject = null;
        } else {
            configObject = new DingCommonConfigObject();
            configObject.key = obj.key;
            configObject.version = NumberParser.unbox(obj.version);
            configObject.data = obj.data;
        }
        return configObject;
    }
}
