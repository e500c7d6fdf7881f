/*
 * Stands in for the UC browser kernel's WebView; the platform WebView does the work.
 */
package com.uc.webview.export;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
