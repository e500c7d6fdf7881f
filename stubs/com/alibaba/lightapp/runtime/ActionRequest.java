// Stand-in for the web-app runtime's plugin call (com.alibaba.lightapp.runtime, not published): the
// page's arguments and the id its answer is sent back under.
package com.alibaba.lightapp.runtime;

import org.json.JSONObject;

public class ActionRequest {
    public String callbackId;
    public JSONObject args;

    public ActionRequest(String callbackId, JSONObject args) {
        this.callbackId = callbackId;
        this.args = args;
    }
}
