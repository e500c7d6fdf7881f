/*
 * Registers ServerApiExecutor as RequestService and DefaultApiExecutor as RequestSender. It then
 * sets ANet runtime info and initializes SessionCenter for the online environment, adding a
 * LoggingInterceptor in debug mode.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import anet.channel.Config;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;

import java.util.Map;

import unnamed.AppRuntime;
import unnamed.DefaultApiExecutor;
import unnamed.InterceptorManager;
import unnamed.LoggingInterceptor;
import unnamed.ModuleActivator;
import unnamed.RequestSender;
import unnamed.RequestService;
import unnamed.ServerApiExecutor;
import unnamed.ServiceLocator;

/**
 * 网络请求的Bundle实现类，继承{@link ModuleActivator},
 * 由{@link #start(Map)}托管，参数为调用代码中传进来的key-value;
 * 服务注册(通过ServiceLocator进行)
 * 1. {@link RequestService} 网络请求接口
 * 2. {@link RequestSender} 网络请求接口
 */

public class NetworkActivator extends ModuleActivator {
    @Override
    public void start(Map<String, Object> map) {
    	//注册网络请求接口
        ServiceLocator.registerService(RequestService.class, new ServerApiExecutor());
        ServiceLocator.registerService(RequestSender.class, new DefaultApiExecutor());

        // The ttid and current process are set before either SessionCenter.init call.
        GlobalAppRuntimeInfo.setTtid(AppRuntime.getUserAgent());
        GlobalAppRuntimeInfo.setCurrentProcess(AppRuntime.getProcessName());
        // SessionCenter is initialized twice, both times online: first with the cached id as app
        // key, then with a Config whose app key and app secret are both that same cached id.
        SessionCenter.init(AppRuntime.getApplication(), AppRuntime.getCachedId(),ENV.ONLINE);
        // ANet初始化
        Config config = new Config.Builder()
                .setAppkey(AppRuntime.getCachedId())
                .setEnv(ENV.ONLINE)
                .setTag("tag")//单元化标志
                .setAppSecret(AppRuntime.getCachedId())//接入码
                .build();
        SessionCenter.init(AppRuntime.getApplication(), config);

        // Request logging is added only in debug mode.
        if (AppRuntime.isDebugMode()) {
            InterceptorManager.addInterceptor(new LoggingInterceptor());
        }
    }
}
