/*
 * Passes a URL, resource type, period and callback straight to UCCore.prefetchResource, adding no
 * logic of its own.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.UCCore;

public class WebResourcePrefetcher {
    
    public static void prefetch(String url, int resourceType, int period,ValueCallback<WebResourceResponse> callback) {
        UCCore.prefetchResource(url, resourceType, period, callback);
    }
}
