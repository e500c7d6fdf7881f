package com.alibaba.android.dingtalk.instant;

import android.content.Context;

/**
 * The application context the patch library works in; set once by InstantPatchManager.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
