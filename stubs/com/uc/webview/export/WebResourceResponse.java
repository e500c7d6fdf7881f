package com.uc.webview.export;

import java.io.InputStream;

/**
 * Stands in for the UC browser kernel's WebResourceResponse; the platform one does the work.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
