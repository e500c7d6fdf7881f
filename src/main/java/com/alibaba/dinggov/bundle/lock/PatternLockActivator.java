/*
 * Initializes PatternLockManager with the application and debug flag, registers PatternLockImpl as
 * the PatternLock service, and adds gesture and password verify strategies under fixed names.
 */
package com.alibaba.dinggov.bundle.lock;

import java.util.Map;

import com.alibaba.dinggov.bundle.account.AccountService;

import unnamed.AppRuntime;
import unnamed.GestureVerifyProvider;
import unnamed.PasswordVerifyStrategy;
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
        // The verifications the app asks for by name (init registers the fingerprint one)
        PatternLockManager.getInstance().registerVerifyStrategy("GESTURE_VERIFY", new GestureVerifyProvider());
        // AccountService is looked up once, at start, and handed to the strategy, so password
        // checks use whatever ServiceLocator held at that moment.
        PatternLockManager.getInstance().registerVerifyStrategy("PASSWORD_VERIFY",
                new PasswordVerifyStrategy(ServiceLocator.getService(AccountService.class)));
    }
}
