// Stand-in for the mPaaS H5 container's page screen (not served by any registry): shows the URL of
// its "url" extra in a WebView (MPNebula.startUrl opens it). Back goes back in the page's history
// first.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.nebulacore.android.AndroidWebView;

public class H5Activity extends Activity {
    private AndroidWebView.WebViewEx webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new AndroidWebView.WebViewEx(this);
        setContentView(webView);
        webView.load(getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
