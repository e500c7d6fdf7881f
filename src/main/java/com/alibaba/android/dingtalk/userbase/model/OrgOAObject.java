package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgOAModel;

import java.io.Serializable;

/**
 * The OA (office apps) part of an organisation on the client side; keeps its IDL model, so it
 * converts back to the same model it came from.
 */
public class OrgOAObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private transient OrgOAModel model;

    /** Null in, null out. */
    public static OrgOAObject fromIDLModel(OrgOAModel model) {
        if (model == null) {
            return null;
        }
        OrgOAObject object = new OrgOAObject();
        object.model = model;
        return object;
    }

    /** Null in, null out. */
    public static OrgOAModel toIDLModel(OrgOAObject object) {
        if (object == null) {
            return null;
        }
        return object.model != null ? object.model : new OrgOAModel();
    }
}
