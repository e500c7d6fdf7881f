package com.alibaba.dinggov.bundle.lock;

import java.util.Map;

import unnamed.AppRuntime;
import unnamed.ModuleActivator;
import unnamed.PatternLock;
import unnamed.PatternLockImpl;
import unnamed.PatternLockManager;
import unnamed.ServiceLocator;

/**
 * <p>PatternLock模块入口。</p>
 */

public class PatternLockActivator extends ModuleActivator {

    @Override
    public void start(Map<String, Object> map) {
        PatternLockManager.getInstance().init(AppRuntime.getApplication(), AppRuntime.isDebugMode());
        ServiceLocator.registerService(PatternLock.class, new PatternLockImpl());
    }
}
