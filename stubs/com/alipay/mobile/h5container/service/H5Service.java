// Stand-in for the mPaaS H5 container service (com.alipay.mobile.h5container.service.H5Service, not
// served by any registry): creates H5 pages, each a WebView (AndroidWebView.WebViewEx) loading the
// "url" of the page's params. The stand-in framework (MicroApplicationContext) offers one.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.android.AndroidWebView;

public class H5Service {

    public H5Page createPage(Activity activity, H5Bundle bundle) {
        final AndroidWebView.WebViewEx view = new AndroidWebView.WebViewEx(activity);
        view.load(bundle == null ? null : bundle.getParams());
        return new H5Page() {
            @Override
            public View getContentView() {
                return view;
            }

            @Override
            public H5Bridge getBridge() {
                return (action, data, callback) -> view.evaluateJavascript(
                        "document.dispatchEvent(new CustomEvent(" + JSON.toJSONString(action) + ", {detail: "
                                + (data == null ? "null" : data.toJSONString()) + "}))", callback);
            }

            @Override
            public android.os.Bundle getParams() {
                return view.getPage().getParams();
            }
        };
    }
}
