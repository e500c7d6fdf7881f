// Stand-in for the mPaaS H5 container's web view holder
// (com.alipay.mobile.nebulacore.android.AndroidWebView, not served by any registry). The app finds
// WebViewEx by name and calls goBack/canGoBack on the H5 view through reflection; here the H5 view
// is a plain android.webkit.WebView of this class.
// JS API calls: the page calls AlipayJSBridge.call(name, params, callback) (a small script the view
// adds when a page has loaded); the call goes, after the permission provider set through H5Utils
// agrees, to the H5 plugins registered with MPNebula.registerH5Plugin that name it in onPrepare, and
// the plugin's result goes back to the page's callback.
package com.alipay.mobile.nebulacore.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidWebView {

    /** A WebView that keeps the page's own navigation inside it, with JavaScript on. */
    public static class WebViewEx extends WebView {
        /** Name of the Java object the page's bridge script calls. */
        public static final String NATIVE_BRIDGE = "H5BridgeNative";

        private static final String BRIDGE_SCRIPT = "(function(){if(window.AlipayJSBridge)return;"
                + "var cbs={},n=0;window.AlipayJSBridge={"
                + "call:function(a,p,cb){if(typeof p==='function'){cb=p;p=null;}var id='';"
                + "if(cb){id='cb'+(++n);cbs[id]=cb;}" + NATIVE_BRIDGE + ".call(a,JSON.stringify(p||{}),id);},"
                + "_invokeCallback:function(id,r,keep){var cb=cbs[id];if(!keep)delete cbs[id];if(cb)cb(r);}};"
                + "document.dispatchEvent(new Event('AlipayJSBridgeReady'));})();";

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Bundle pageParams = new Bundle();
        private Map<H5SimplePlugin, H5EventFilter> plugins;

        private final H5Page page = new H5Page() {
            @Override
            public android.view.View getContentView() {
                return WebViewEx.this;
            }

            @Override
            public H5Bridge getBridge() {
                return (action, data, callback) -> evaluateJavascript(
                        "document.dispatchEvent(new CustomEvent(" + JSON.toJSONString(action) + ", {detail: "
                                + (data == null ? "null" : data.toJSONString()) + "}))", callback);
            }

            @Override
            public Bundle getParams() {
                return pageParams;
            }
        };

        public WebViewEx(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            setWebViewClient(new WebViewClient());
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.evaluateJavascript(BRIDGE_SCRIPT, null);
                }
            });
            addJavascriptInterface(new NativeBridge(), NATIVE_BRIDGE);
        }

        /** Loads the "url" of the params; params naming only an appId load nothing (no app packages here). */
        public void load(Bundle params) {
            pageParams = params == null ? new Bundle() : params;
            String url = params == null ? null : params.getString("url");
            if (url != null && !url.isEmpty()) {
                loadUrl(url);
            }
        }

        /** The page this view shows. */
        public H5Page getPage() {
            return page;
        }

        /** The object the page's script calls; calls run on the main thread. */
        public final class NativeBridge {
            @JavascriptInterface
            public void call(final String action, final String params, final String callbackId) {
                mainHandler.post(() -> dispatch(action, params, callbackId));
            }
        }

        /** Passes one JS API call to the plugins that take it; unknown calls answer error 1. */
        public void dispatch(String action, String params, String callbackId) {
            BridgeContext context = new BridgeContext(callbackId);
            JSONObject param;
            try {
                param = params == null || params.isEmpty() ? new JSONObject() : JSON.parseObject(params);
            } catch (RuntimeException e) {
                context.sendBridgeResult(error(2, "invalid params"));
                return;
            }
            Object provider = H5Utils.getProvider(H5JSApiPermissionProvider.class.getName());
            if (provider instanceof H5JSApiPermissionProvider
                    && !((H5JSApiPermissionProvider) provider).hasDomainPermission(action, getUrl())) {
                context.sendBridgeResult(error(4, "no permission for " + action));
                return;
            }
            H5Event event = new H5Event(action, param, page);
            for (Map.Entry<H5SimplePlugin, H5EventFilter> entry : plugins().entrySet()) {
                if (!entry.getValue().hasAction(action)) {
                    continue;
                }
                H5SimplePlugin plugin = entry.getKey();
                if (plugin.interceptEvent(event, context) || plugin.handleEvent(event, context)) {
                    return;
                }
            }
            context.sendBridgeResult(error(1, "no JS API " + action));
        }

        private Map<H5SimplePlugin, H5EventFilter> plugins() {
            if (plugins == null) {
                plugins = new LinkedHashMap<>();
                for (String className : MPNebula.getH5PluginClassNames()) {
                    try {
                        H5SimplePlugin plugin = (H5SimplePlugin) Class.forName(className).newInstance();
                        H5EventFilter filter = new H5EventFilter();
                        plugin.onPrepare(filter);
                        plugins.put(plugin, filter);
                    } catch (ReflectiveOperationException | ClassCastException e) {
                        Log.e("AndroidWebView", "cannot create H5 plugin " + className, e);
                    }
                }
            }
            return plugins;
        }

        private static JSONObject error(int code, String message) {
            JSONObject result = new JSONObject();
            result.put("error", code);
            result.put("errorMessage", message);
            return result;
        }

        private final class BridgeContext implements H5BridgeContext {
            private final String callbackId;

            BridgeContext(String callbackId) {
                this.callbackId = callbackId;
            }

            @Override
            public Activity getActivity() {
                Context context = getContext();
                return context instanceof Activity ? (Activity) context : null;
            }

            @Override
            public boolean sendBridgeResult(JSONObject result) {
                return send(result, false);
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                return send(result, true);
            }

            private boolean send(JSONObject result, boolean keep) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return false;
                }
                String script = "window.AlipayJSBridge&&AlipayJSBridge._invokeCallback(" + JSON.toJSONString(callbackId)
                        + "," + (result == null ? "null" : result.toJSONString()) + "," + keep + ")";
                mainHandler.post(() -> evaluateJavascript(script, null));
                return true;
            }
        }
    }
}
