/*
 * Serializable copy of OrgShortNameAuthModel with authStatus unboxed to an int; fromIDLModel
 * returns null for a null model and otherwise copies both fields.
 */
package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

import unnamed.NumberParser;

public class OrgShortNameAuthObject implements Serializable {

    private static final long serialVersionUID = 3481212968004698874L;

    public int authStatus;

    public String authUrl;


    public static OrgShortNameAuthObject fromIDLModel(OrgShortNameAuthModel model) {
        if (model == null) {
            return null;
        }
        OrgShortNameAuthObject obj = new OrgShortNameAuthObject();

        obj.authStatus = NumberParser.unbox(model.authStatus);
        obj.authUrl = model.authUrl;

        return obj;
    }

}
