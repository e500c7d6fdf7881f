/*
 * Initializes the SecurityGuardManager component with the application, then registers a
 * SecurityDataStore as the StringProvider service.
 */
package com.alibaba.dinggov.bundle.foundation.security;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.util.Map;

import unnamed.AppRuntime;
import unnamed.ModuleActivator;
import unnamed.SecurityDataStore;
import unnamed.ServiceLocator;
import unnamed.StringProvider;

/**
 * 安全组件的Bundle实现类
 */

public class SecurityActivator extends ModuleActivator {

    @Override
    public void start(Map<String, Object> params) {
        // The component is initialized before the StringProvider is registered, so the store is
        // published only after initialize returns.
        IInitializeComponent mIInitializeComponent = SecurityGuardManager.getInitializer();
        mIInitializeComponent.initialize(AppRuntime.getApplication());//初始化
        ServiceLocator.registerService(StringProvider.class, new SecurityDataStore());
    }
}
