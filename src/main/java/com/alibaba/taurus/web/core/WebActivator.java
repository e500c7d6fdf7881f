/*
 * Sets up the web module once it is given an Application. It gathers JS API services and
 * interceptors into JsApiPlugin's static lists and installs a JS API permission provider. It then
 * registers JsApiPlugin with the Nebula container under every API name gathered so far, and
 * registers AppNavigatorImpl as the AppLauncher service. Other entries in the start map can add
 * more services or interceptors.
 */
package com.alibaba.taurus.web.core;

import android.app.Application;

import com.alibaba.taurus.web.core.open.jsapi.JsApiPlugin;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.Iterator;
import java.util.Map;

import unnamed.AppLauncher;
import unnamed.AppNavigatorImpl;
import unnamed.AvMeetingActionHandler;
import unnamed.DomainPermissionProvider;
import unnamed.JsApiHandler;
import unnamed.JsApiService;
import unnamed.JsApiServiceProvider;
import unnamed.JsApiServiceProviderImpl;
import unnamed.ModuleActivator;
import unnamed.ServiceLocator;

/**
 * 该模块用于拓展Web能力，包括 JSAPI 的注册、权限控制、H5容器配置等控制
 */
public class WebActivator extends ModuleActivator {
    private static boolean initialized = false;

    public WebActivator() {}

    /**
     * 启动上述功能
     */
    @Override
    public void start(Map<String, Object> param) {
        // A null map, or an application entry that is missing or not an Application, throws
        // IllegalArgumentException before anything is registered.
        if (param != null && param.get("application") != null && param.get("application") instanceof Application) {
            Application application = (Application) param.get("application");
            // Removed from the caller's map so the scan below sees only API providers and
            // handlers.
            param.remove("application");
            // Added first, so its services win when several services list the same API name.
            addServiceBasket(new JsApiServiceProviderImpl());
            addInterceptor(new AvMeetingActionHandler());
            addJsApisFromParams(param);
            H5Utils.setProvider(H5JSApiPermissionProvider.class.getName(), new DomainPermissionProvider());
            // The API name list is read at this moment, so services must be added before this call
            // to be registered with the container.
            MPNebula.registerH5Plugin(JsApiPlugin.class.getName(), "com-mpaas-nebula-adapter-mpaasnebulaadapter", "page", JsApiPlugin.getJSApiList().toArray(new String[0]));
            ServiceLocator.registerService(AppLauncher.class, new AppNavigatorImpl());
        } else {
            throw new IllegalArgumentException("WebActivator need application object");
        }
    }

    private void addJsApisFromParams(Map<String, Object> params) {
        if (params != null) {
            // Keys are cast to String; values that are neither a provider nor a handler are
            // skipped, and a value that is both is added only as a provider.
            Iterator keyIterator = params.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                Object param = params.get(key);
                if (param instanceof JsApiServiceProvider) {
                    this.addServiceBasket((JsApiServiceProvider)param);
                } else if (param instanceof JsApiHandler) {
                    JsApiPlugin.addJsApiInterceptor((JsApiHandler)param);
                }
            }

        }
    }

    private void addInterceptor(JsApiHandler jsApiInterceptor) {
        if (jsApiInterceptor != null) {
            JsApiPlugin.addJsApiInterceptor(jsApiInterceptor);
        }

    }

    private void addServiceBasket(JsApiServiceProvider jsApiServiceBasket) {
        // Null providers and providers with no services add nothing.
        if (jsApiServiceBasket != null && jsApiServiceBasket.getServices() != null && jsApiServiceBasket.getServices().size() > 0) {
            Iterator serviceIterator = jsApiServiceBasket.getServices().iterator();

            while(serviceIterator.hasNext()) {
                JsApiService jsApiService = (JsApiService)serviceIterator.next();
                JsApiPlugin.addJsApiService(jsApiService);
            }

        }
    }

}
