// Stand-in for Doraemon's UT page tracking (not published): remembers, per activity, the page it
// entered with its properties and the spm it reported.
package com.alibaba.doraemon.impl.statistics.ut;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class DoraemonUT {
    private static final Map<Activity, Map<String, Object>> PAGES = new WeakHashMap<>();

    public static synchronized void trackPageEnter(Activity activity, String pageName, Bundle args) {
        trackPageEnter(activity, pageName, args, false);
    }

    public static synchronized void trackPageEnter(Activity activity, String pageName, Bundle args, boolean fromFragment) {
        if (activity == null) {
            return;
        }
        Map<String, Object> page = new HashMap<>();
        page.put("page", pageName);
        page.put("args", args);
        page.put("fragment", fromFragment);
        PAGES.put(activity, page);
    }

    public static synchronized void updatePageSpmCnt(Activity activity, String spm, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Map<String, Object> page = PAGES.get(activity);
        if (page == null) {
            page = new HashMap<>();
            PAGES.put(activity, page);
        }
        page.put("spm", spm);
        page.put("params", params);
    }
}
