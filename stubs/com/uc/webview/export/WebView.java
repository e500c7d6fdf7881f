package com.uc.webview.export;

import android.content.Context;

/**
 * Stands in for the UC browser kernel's WebView; the platform WebView does the work.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
