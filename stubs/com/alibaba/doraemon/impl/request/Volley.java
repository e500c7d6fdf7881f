// Stand-in for the Doraemon request queue set-up (not published): Volley.instance(context) makes sure
// Doraemon has the application context that requests and caches use.
package com.alibaba.doraemon.impl.request;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;

public final class Volley {
    private static final Volley INSTANCE = new Volley();

    private Volley() {
    }

    public static Volley instance(Context context) {
        if (Doraemon.getContext() == null) {
            Doraemon.init(context);
        }
        return INSTANCE;
    }
}
