/*
 * On module start, registers an OAuthClient, an AccountServiceImpl and the SessionManager
 * singleton as the implementations of three account service interfaces, then gives that singleton
 * a TokenManager as its controller.
 */
package com.alibaba.dinggov.bundle.account;

import java.util.Map;

import unnamed.AccountService2;
import unnamed.AccountServiceImpl;
import unnamed.LegacyAccountApi;
import unnamed.ModuleActivator;
import unnamed.OAuthClient;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.TokenManager;

public class AccountMoziBizActivator extends ModuleActivator {
    @Override
    public void start(Map<String, Object> metaData) {
        ServiceLocator.registerService(LegacyAccountApi.class, new OAuthClient());
        ServiceLocator.registerService(AccountService.class, new AccountServiceImpl());
        ServiceLocator.registerService(AccountService2.class, SessionManager.getInstance());
        SessionManager.getInstance().setController(new TokenManager());
    }

}
