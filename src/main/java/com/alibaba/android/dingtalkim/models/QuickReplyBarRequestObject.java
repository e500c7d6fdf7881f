/*
 * Builds the request body for a quick reply bar call and serializes it to JSON with the Gson
 * instance from the app context. corpId and dingEmployeeId carry no @Expose or @JSONField marks.
 * They reach the output by being copied into param.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.DingtalkBase;
import unnamed.JsonUtils2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class QuickReplyBarRequestObject implements Serializable {
    private static final long serialVersionUID = 2131436030020393025L;

    @Expose
    @JSONField(name = "api")
    public String api;

    @Expose
    @JSONField(name = "v")
    public String v;

    @Expose
    @JSONField(name = "param")
    public JsonObject param;

    @Expose
    @JSONField(name = "headers")
    public JsonObject headers;

    @Expose
    @JSONField(name = "sid")
    public String sid;

    @Expose
    @JSONField(name = "type")
    public String type;

    /**
     * Defaults to an empty string, so param's corpId property is an empty string rather than null
     * when this field is never set.
     */
    public String corpId = "";
    public String dingEmployeeId;


    /**
     * Replaces any earlier param on every call, using the current corpId and dingEmployeeId, then
     * serializes the whole object. On any exception the error is logged under the "dt_live" tag
     * and null is returned.
     */
    public String toJson() {
        String jsonData = null;
        try {
            param = new JsonObject();
            param.addProperty("corpId", corpId);
            param.addProperty("dingEmployeeId", dingEmployeeId);

            jsonData = JsonUtils2.toJson(DingtalkBase.getInstance().getDDContext().getGson(), this);

        } catch (Exception e) {
            TraceLogger2.logError("dt_live", null,
                    TextHelper.concat(new String[]{"QuickReplyBarRequestObject toJson failed, error=", e.getMessage()}));
        }
        return jsonData;
    }
}
