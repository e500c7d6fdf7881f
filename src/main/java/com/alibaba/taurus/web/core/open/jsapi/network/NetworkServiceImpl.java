/*
 * Serves one JavaScript bridge API, startRequest: handle routes it to sendRequest, which builds a
 * network request from the configured host and the caller's params and sends it through the
 * located RequestSender. The outcome comes back through the JsApiCallback. A response counts as
 * success only when its body carries success=true; every other outcome reaches the callback as an
 * error code with a message.
 */
package com.alibaba.taurus.web.core.open.jsapi.network;

import android.text.TextUtils;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiErrorCode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ErrorResult;
import unnamed.ApiCallback;
import unnamed.ConfigProvider;
import unnamed.JsApiCallback;
import unnamed.JsApiRequest;
import unnamed.JsApiService;
import unnamed.JsApiServiceUtil;
import unnamed.RequestSender;
import unnamed.ServiceLocator;

public class NetworkServiceImpl implements JsApiService {

    /**
     * Source-retention constants for the two ways a host can be named, by URL or by app id.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostType {
        String URL = "url";
        String APP_ID = "appId";
    }

    @Override
    public List<String> getApiNames() {
        List<String> apiList = new ArrayList<>();
        apiList.add("startRequest");
        return apiList;
    }

    @Override
    public boolean handle(String apiName, JsApiRequest context, final JsApiCallback callBack) {
        // Returns false for an empty API name, a null request, or any name other than
        // startRequest.
        boolean handled = false;
        if (TextUtils.isEmpty(apiName) || context == null) {
            return handled;
        }
        switch (apiName) {
            case "startRequest":
                sendRequest(context, callBack);
                handled = true;
                break;
        }
        return handled;
    }

    private void sendRequest(JsApiRequest context, final JsApiCallback callBack) {

        // The base URL is the environment config's getUrl(2) result; the request path is the
        // apiName string from the call's params.
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        String host = configService.getEnvConfig().getUrl(2);
        JSONObject param = context.getParams();
        String apiName = param.getString("apiName");
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder();
        builder
            .setBaseUrl(host)
            .setPath(apiName);

        JSONObject params = param.getJSONObject("params");
        if (params != null) {
            Set<String> keySet = params.keySet();
            // Each value goes through getString, so numbers or nested objects are sent as their
            // text form.
            for (String key : keySet) {
                builder.addParam(key, params.getString(key));
            }

        }

        RequestSender apiService = ServiceLocator.getService(RequestSender.class);
        apiService.send(builder.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onFailure(ErrorResult tag) {
                handleError((ErrorResult) tag);
            }

            @Override
            public void onSuccess(JSONObject t) {
                // getBooleanValue yields false when the key is absent, so a null body or a body
                // without success=true is reported as ERROR_NETWORK with an empty message.
                if (t != null && t.getBooleanValue("success")) {
                    callBack.onSuccess(t);
                } else {
                    callBack.onErrorMessage(JsApiErrorCode.ERROR_NETWORK, "");
                }
            }

            // Transport failures pass the ErrorResult's own code and message straight to the page.
            public void handleError(ErrorResult error) {

                callBack.onErrorMessage(error.errorCode, error.errorMsg);

            }

        });
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
