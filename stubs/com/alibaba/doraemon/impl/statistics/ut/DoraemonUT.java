// Stand-in for the Doraemon user-tracking helper (not published): hands page and click events to the
// user-tracking tracker (com.ut.mini stand-in), which records them.
package com.alibaba.doraemon.impl.statistics.ut;

import android.app.Activity;
import android.os.Bundle;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

public final class DoraemonUT {
    private DoraemonUT() {
    }

    private static UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    public static void trackPageEnter(Activity page, String pageName, Bundle data) {
        trackPageEnter(page, pageName, data, false);
    }

    public static void trackPageEnter(Activity page, String pageName, Bundle data, boolean skipBack) {
        tracker().updatePageName(page, pageName);
        tracker().pageAppear(page);
    }

    public static void updatePageSpmCnt(Activity page, String spm, Map<String, String> params) {
        Map<String, String> p = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        p.put("spm-cnt", spm);
        tracker().updatePageProperties(page, p);
    }

    public static void ctrlClicked(String name, Map<String, String> params) {
        tracker().send(new UTHitBuilders.UTControlHitBuilder(null, name).setProperties(params).build());
    }

    public static void customEvent(Object page, String name, Map<String, String> params) {
        tracker().send(new UTHitBuilders.UTCustomHitBuilder(name).setProperties(params).build());
    }

    public static void uploadClickProps(Object page, String name, Map<String, String> params, String spm) {
        Map<String, String> p = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        p.put("spm", spm);
        tracker().send(new UTHitBuilders.UTControlHitBuilder(page == null ? null : String.valueOf(page), name)
                .setProperties(p).build());
    }
}
