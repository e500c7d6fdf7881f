// Stand-in for the mPaaS H5 container's bridge (com.alipay.mobile.h5container.api.H5Bridge, not served
// by any registry): hands an event and its data to the JavaScript of the page.
package com.alipay.mobile.h5container.api;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {
    /** Dispatches the event {@code action} on the page's document, with {@code data} as its detail. */
    void sendDataWarpToWeb(String action, JSONObject data, ValueCallback<String> callback);
}
