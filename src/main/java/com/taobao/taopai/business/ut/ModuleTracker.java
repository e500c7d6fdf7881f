package com.taobao.taopai.business.ut;

import android.net.Uri;

import com.taobao.taopai.business.util.TPUTUtil;
import com.ut.mini.UTHitBuilders;

/** Base of the trackers of one module: events are exposures of the module's page. */
public class ModuleTracker {

    protected static final String PAGE = "Page_Taopai";

    protected UTHitBuilders.UTHitBuilder onExposure(String arg) {
        return new UTHitBuilders.UTCustomHitBuilder(PAGE + "_" + arg);
    }

    /** Adds the query parameters of the page url the flow was opened with. */
    protected void addQueryParameters(UTHitBuilders.UTHitBuilder builder, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        for (String name : uri.getQueryParameterNames()) {
            builder.setProperty(name, uri.getQueryParameter(name));
        }
    }

    protected void send(UTHitBuilders.UTHitBuilder builder) {
        TPUTUtil.utExposure(PAGE, String.valueOf(builder.build().get("_event")), builder.build());
    }

    protected void sendExposure(String arg) {
        send(onExposure(arg));
    }
}
