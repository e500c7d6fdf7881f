// Stand-in for the web-app runtime's web page screen (com.alibaba.lightapp.runtime, not published):
// a RimetWebView filling the screen, loading the "url" extra.
package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.webview.RimetWebView;

public class CommonWebViewActivity extends Activity {

    protected RimetWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new RimetWebView(this);
        setContentView(webView);
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
