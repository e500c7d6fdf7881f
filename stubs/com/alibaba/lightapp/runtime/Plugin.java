// Stand-in for the web-app runtime's native plugin base (com.alibaba.lightapp.runtime, not
// published): a plugin is registered on a RimetWebView under a name; its answers go back to the page
// as "callback" events carrying the callback id.
package com.alibaba.lightapp.runtime;

import android.content.Context;

import com.alibaba.lightapp.runtime.webview.RimetWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Plugin {

    private RimetWebView webView;

    public void attach(RimetWebView webView) {
        this.webView = webView;
    }

    public Context getContext() {
        return webView == null ? null : webView.getContext();
    }

    public void success(JSONObject result, String callbackId) {
        answer(true, result, callbackId);
    }

    public void fail(String message, String callbackId) {
        JSONObject error = new JSONObject();
        try {
            error.put("errorMessage", message);
        } catch (JSONException ignored) {
        }
        answer(false, error, callbackId);
    }

    public void onDestroy() {
        webView = null;
    }

    private void answer(boolean ok, JSONObject data, String callbackId) {
        if (webView == null || callbackId == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("callbackId", callbackId);
            event.put("success", ok);
            event.put("data", data);
        } catch (JSONException ignored) {
        }
        webView.dispatchEvent("callback", event);
    }
}
