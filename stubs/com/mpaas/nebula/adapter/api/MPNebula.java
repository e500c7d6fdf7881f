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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MPNebula {
    private static final String TAG = "MPNebula";
    private static final Set<String> H5_PLUGINS = new LinkedHashSet<>();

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

    /**
     * Offline H5 packages (an .amr package in the assets, described by jsonFile) are not available
     * in the stand-in container: the packages are only logged, and startApp still opens nothing.
     */
    public static void loadOfflineNebula(String jsonFile, MPNebulaOfflineInfo... infos) {
        for (MPNebulaOfflineInfo info : infos) {
            Log.w(TAG, "offline H5 package " + info.amrName + " of app " + info.appId + " " + info.version
                    + " (" + jsonFile + ") is not loaded by the stand-in container");
        }
    }

    /**
     * Registers an H5 plugin (a com.alipay.mobile.h5container.api.H5SimplePlugin) by class name: each
     * H5 view made afterwards creates one and passes it the JS API calls it names in onPrepare. The
     * bundle and scope are not used (one app, page scope); the actions are those onPrepare names.
     */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] actions) {
        synchronized (H5_PLUGINS) {
            H5_PLUGINS.add(className);
        }
    }

    /** The registered H5 plugin classes, in registration order. */
    public static List<String> getH5PluginClassNames() {
        synchronized (H5_PLUGINS) {
            return new ArrayList<>(H5_PLUGINS);
        }
    }
}
