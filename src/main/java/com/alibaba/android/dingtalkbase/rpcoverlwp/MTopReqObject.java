/*
 * Describes an MTop request sent through the tunnel service: domain, API name, version, session
 * id, headers, parameters and type. Each field carries both a fastjson name and a Gson @Expose
 * mark. toJson serialises the object with the application's shared Gson instance.
 */
package com.alibaba.android.dingtalkbase.rpcoverlwp;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.DingtalkBase;
import unnamed.JsonUtils2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class MTopReqObject implements Serializable {

    private static final long serialVersionUID = 2131436030020393025L;
    @JSONField(name = "mtopDomain")
    @Expose
    public String mtopDomain;

    @JSONField(name = "api")
    @Expose
    public String api;

    @JSONField(name = "v")
    @Expose
    public String v;

    @JSONField(name = "sid")
    @Expose
    public String sid;

    @JSONField(name = "headers")
    @Expose
    public JsonObject headers;

    @JSONField(name = "param")
    @Expose
    public JsonObject param;

    @JSONField(name = "type")
    @Expose
    public String type;

    /**
     * Returns null for a null object and also when serialisation throws. The exception is logged
     * under the "mtop" tag and not rethrown, so callers must check the result for null.
     */
    public static String toJson(MTopReqObject object) {
        String result = null;
        if(object != null) {
            try {
                result = JsonUtils2.toJson(DingtalkBase.getInstance().getDDContext().getGson(), object);
            } catch (Exception e) {
                TraceLogger2.logError("mtop", null, TextHelper.concat("MTopReqObject toJson failed, error=", e.getMessage()));
            }
        }
        return result;
    }

}
