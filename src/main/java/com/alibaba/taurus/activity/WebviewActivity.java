/*
 * Loads the URL passed in the "URL" extra into a WebView, with JavaScript enabled and plain chrome
 * and view clients; a missing or empty extra leaves the view blank.
 */
package com.alibaba.taurus.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ResourceIds9;

public class WebviewActivity extends AppCompatActivity{

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds9.layout.activity_webview);
        webView = (WebView)findViewById(ResourceIds9.id.webview);

        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Remote debugging of page contents is turned on only from KitKat onward, where
        // setWebContentsDebuggingEnabled exists, and only when FLAG_DEBUGGABLE is set on the app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra("URL");
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }
}
