// Stand-in for the mPaaS H5 container's web view holder
// (com.alipay.mobile.nebulacore.android.AndroidWebView, not served by any registry). The app finds
// WebViewEx by name and calls goBack/canGoBack on the H5 view through reflection; here the H5 view
// is a plain android.webkit.WebView of this class.
package com.alipay.mobile.nebulacore.android;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AndroidWebView {

    /** A WebView that keeps the page's own navigation inside it, with JavaScript on. */
    public static class WebViewEx extends WebView {
        public WebViewEx(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            setWebViewClient(new WebViewClient());
        }

        /** Loads the "url" of the params; params naming only an appId load nothing (no app packages here). */
        public void load(Bundle params) {
            String url = params == null ? null : params.getString("url");
            if (url != null && !url.isEmpty()) {
                loadUrl(url);
            }
        }
    }
}
