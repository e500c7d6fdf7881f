package com.taobao.taopai.common;

import com.taobao.taopai.adapter.TPNavAdapter;

/**
 * The host app's adapters for navigation, pictures and sign-in. Navigation falls back to the
 * flow's own url navigator when the host set none.
 */
public final class TPAdapterInstance {

    public static ITPNavAdapter mNavAdapter;
    public static ITPImageAdapter mImageAdapter;
    public static ITPLoginAdapter mLoginAdapter;

    private TPAdapterInstance() {
    }

    public static synchronized ITPNavAdapter getNavAdapterInstance() {
        if (mNavAdapter == null) {
            mNavAdapter = new TPNavAdapter();
        }
        return mNavAdapter;
    }
}
