/*
 * Links H5 container events to native JS API code through two static lists that the whole process
 * shares. One holds services, each owning a set of API names; the other holds interceptors that
 * can claim any call first. Startup code fills the lists through the static add methods, and
 * onPrepare subscribes the container to every service API name. interceptEvent finds the first
 * service that owns the event's name, builds a request from the page, and offers it to the
 * interceptors before the service. handleEvent handles nothing, so all work goes through
 * interceptEvent.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.H5BridgeResponder;
import unnamed.JsApiCallback;
import unnamed.JsApiHandler;
import unnamed.JsApiRequest;
import unnamed.JsApiService;

/**
 * JS-API框架的框架化插件，用于执行注册的 JSAPI 执行对应的原生代码的逻辑
 */
@Keep
public class JsApiPlugin extends H5SimplePlugin {
    /**
     * Created lazily by the add methods and shared by every plugin instance; duplicates are kept,
     * in registration order.
     */
    private static List<JsApiService> sJsApiServices;
    private static List<JsApiHandler> sJsApiInterceptors;

    public static void addJsApiService(JsApiService jsApiService) {
        if(sJsApiServices == null) {
            sJsApiServices = new ArrayList();
        }

        sJsApiServices.add(jsApiService);
    }

    public static void addJsApiInterceptor(JsApiHandler jsApiInterceptor) {
        if(sJsApiInterceptors == null) {
            sJsApiInterceptors = new ArrayList();
        }

        sJsApiInterceptors.add(jsApiInterceptor);
    }

    public static List<String> getJSApiList() {
        // Returns null, not an empty list, when no service was ever added; names from several
        // services are joined, duplicates included.
        List apiList = null;
        if(sJsApiServices != null) {
            apiList = new ArrayList();
            Iterator jsApiNameIterator = sJsApiServices.iterator();

            while(jsApiNameIterator.hasNext()) {
                JsApiService jsApiService = (JsApiService)jsApiNameIterator.next();
                apiList.addAll(jsApiService.getApiNames());
            }
        }

        return apiList;
    }

    public static List<String> getAuthJSApiList() {
        List apiList = null;
        // With only interceptors the result is an empty list; with neither list it is null. Only
        // the services' event names are collected.
        if(sJsApiServices != null || sJsApiInterceptors != null) {
            apiList = new ArrayList();
            if(sJsApiServices != null && sJsApiServices.size() > 0) {
                Iterator jsApiServiceIterator = sJsApiServices.iterator();

                while(jsApiServiceIterator.hasNext()) {
                    JsApiService jsApiService = (JsApiService)jsApiServiceIterator.next();
                    List authJsApiList = jsApiService.getEventNames();
                    if(authJsApiList != null && authJsApiList.size() > 0) {
                        apiList.addAll(authJsApiList);
                    }
                }
            }
        }

        return apiList;
    }

    public JsApiPlugin() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Each API name becomes a filter action, which is what makes the container send those
        // events to this plugin.
        if(sJsApiServices != null) {
            Iterator jsApiServiceIterator = sJsApiServices.iterator();

            while(jsApiServiceIterator.hasNext()) {
                JsApiService jsApiService = (JsApiService)jsApiServiceIterator.next();
                Iterator apiNameIterator = jsApiService.getApiNames().iterator();

                while(apiNameIterator.hasNext()) {
                    String apiName = (String)apiNameIterator.next();
                    filter.addAction(apiName);
                }
            }
        }

    }

    private JsApiService getJsApiService(String jsApi) {
        if(!TextUtils.isEmpty(jsApi) && sJsApiServices != null) {
            Iterator serviceIterator = sJsApiServices.iterator();

            while(serviceIterator.hasNext()) {
                JsApiService jsApiService = (JsApiService)serviceIterator.next();
                List apiNameList = jsApiService.getApiNames();
                // Services are searched in registration order and the first one that lists the
                // name wins.
                if(apiNameList != null && apiNameList.size() > 0 && apiNameList.contains(jsApi)) {
                    return jsApiService;
                }
            }
        }

        return null;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String apiName = event.getAction();
        boolean handled = false;
        JsApiService jsApiService = this.getJsApiService(apiName);
        // Names that no service owns are left to the container, even if an interceptor would
        // accept them.
        if(jsApiService == null) {
            handled = false;
        } else {
            // appId and url are taken from the page's params.
            JsApiRequest jsApiContext = (new JsApiRequest.Builder()).setActivity(context.getActivity()).setParams(event.getParam()).setAppId(event.getH5page().getParams().getString("appId")).setUrl(event.getH5page().getParams().getString("url")).build();
            JsApiCallback jsApiCallBack = new H5BridgeResponder(context);
            // If any interceptor returns true the service is never called; both get the same
            // callback, built from the bridge context.
            handled = this.needIntercept(apiName, jsApiContext, jsApiCallBack)?true:jsApiService.handle(apiName, jsApiContext, jsApiCallBack);
        }

        return handled;
    }

    private boolean needIntercept(String apiName, JsApiRequest context, JsApiCallback callBack) {
        boolean needIntercept = false;
        if(sJsApiInterceptors != null && sJsApiInterceptors.size() != 0) {
            Iterator jsApiInterceptorIterator = sJsApiInterceptors.iterator();

            while(jsApiInterceptorIterator.hasNext()) {
                JsApiHandler jsApiInterceptor = (JsApiHandler)jsApiInterceptorIterator.next();
                // Interceptors are tried in registration order, and the first one to return true
                // stops the loop.
                if(jsApiInterceptor.handle(apiName, context, callBack)) {
                    needIntercept = true;
                    break;
                }
            }
        }

        return needIntercept;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bc) {
        // Always false; events are handled in interceptEvent.
        return false;
    }
}
