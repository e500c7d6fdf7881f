// Stand-in for the Doraemon UrlUtil (not published): adds a query parameter to a URL.
package com.alibaba.doraemon.utils;

import android.net.Uri;

public final class UrlUtil {
    private UrlUtil() {
    }

    public static String addParam(String url, String name, String value) {
        if (url == null || name == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString();
    }
}
