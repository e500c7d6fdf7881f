/*
 * Stands in for the UC browser kernel's prefetch: the kernel cannot be had, so prefetchResource
 * fetches the resource itself (HydroNetStack) and hands it to the callback as a response, or null
 * when the fetch failed. The resource type (2 css, 3 js) and the cache period are not used.
 */
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.alibaba.lightapp.runtime.net.HydroNetStack;
import com.alibaba.lightapp.runtime.net.NetCallback;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class UCCore {

    public static void prefetchResource(String url, int resourceType, int period,
                                        final ValueCallback<WebResourceResponse> callback) {
        WebResourceResponse started = HydroNetStack.getInstance().request(url, new HashMap<String, String>(), false,
                new NetCallback() {
                    @Override
                    public void callback(NetResult netResult) {
                        if (callback == null) {
                            return;
                        }
                        if (netResult.state == Stage.success && netResult.resource != null && netResult.resource.data != null) {
                            callback.onReceiveValue(new WebResourceResponse(netResult.resource.mimeType, "UTF-8",
                                    new ByteArrayInputStream(netResult.resource.data)));
                        } else {
                            callback.onReceiveValue(null);
                        }
                    }
                });
        if (started == null && callback != null) {
            callback.onReceiveValue(null);
        }
    }
}
