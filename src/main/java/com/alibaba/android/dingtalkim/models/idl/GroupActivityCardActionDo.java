/*
 * Copies one DeptGroupActivityCardActionModel into a Serializable object whose fields carry Gson
 * SerializedName keys, so a card action can be stored or sent as JSON.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupActivityCardActionDo implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization keep reading stored instances as long as
     * class changes stay compatible.
     */
    private static final long serialVersionUID = 7580485826794738988L;
    @SerializedName("actionCode")
    public String actionCode;
    @SerializedName("actionEventName")
    public String actionEventName;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;

    /**
     * Returns null for a null model; otherwise it copies the four strings by reference without
     * checks, so null fields stay null.
     */
    public static GroupActivityCardActionDo fromIdl(DeptGroupActivityCardActionModel model) {
        if (model == null) {
            return null;
        }
        GroupActivityCardActionDo o = new GroupActivityCardActionDo();
        o.actionCode = model.actionCode;
        o.title = model.title;
        o.url = model.url;
        o.actionEventName = model.actionEventName;
        return o;
    }
}
