// Stand-in for the mPaaS H5 container's bridge context (com.alipay.mobile.h5container.api.H5BridgeContext,
// not served by any registry): where a plugin sends the result of one JS API call.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    /** The activity showing the page, or null. */
    Activity getActivity();

    /** Sends the result; the page's callback is then dropped. */
    boolean sendBridgeResult(JSONObject result);

    /** Sends a result and keeps the page's callback for further results. */
    boolean sendBridgeResultWithCallbackKept(JSONObject result);
}
