// Stand-in for the web-app runtime's web view (com.alibaba.lightapp.runtime, not published): a
// platform WebView that holds the native plugins by name and hands events to the page as DOM events.
package com.alibaba.lightapp.runtime.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alibaba.lightapp.runtime.Plugin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RimetWebView extends WebView {

    private final Map<String, Plugin> plugins = new HashMap<>();

    public RimetWebView(Context context) {
        super(context);
    }

    public RimetWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
        plugin.attach(this);
    }

    public void unregisterPlugin(String name) {
        Plugin plugin = plugins.remove(name);
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    /** Fires a DOM event of this name on the page's document, the JSON as its detail. */
    public void dispatchEvent(String name, JSONObject detail) {
        String script = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(name)
                + ", {detail: " + (detail == null ? "null" : detail.toString()) + "}));";
        evaluateJavascript(script, null);
    }
}
