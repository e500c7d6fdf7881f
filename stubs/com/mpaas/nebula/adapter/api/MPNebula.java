// Stand-in for the mPaaS H5 container entry points (com.mpaas.nebula.adapter.api.MPNebula, not
// served by any registry): a plain stand-in. An H5 view is a WebView loading the "url" param; a URL
// is opened in the stand-in H5 screen (com.alipay.mobile.nebulacore.ui.H5Activity). Offline H5 apps
// (by appId) are not available here: startApp opens nothing.
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.doraemon.Doraemon;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.ui.H5Activity;

public class MPNebula {
    private static final String TAG = "MPNebula";

    public static View getH5View(Activity activity, Bundle params) {
        AndroidWebView.WebViewEx view = new AndroidWebView.WebViewEx(activity);
        view.load(params);
        return view;
    }

    public static void startUrl(String url) {
        startUrl(url, new Bundle());
    }

    /** Opens the URL; the params go to the H5 screen as extras. */
    public static void startUrl(String url, Bundle params) {
        Context context = Doraemon.getContext();
        Intent intent = new Intent(context, H5Activity.class).putExtras(params).putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startApp(String appId) {
        startApp(appId, null);
    }

    public static void startApp(String appId, Bundle params) {
        Log.w(TAG, "no offline H5 app " + appId + " in the stand-in container");
    }
}
