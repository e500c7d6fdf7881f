/*
 * Registers a single SessionAdapter with ServiceLocator under both ResultStatus and ResultDetail.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi;

import java.util.Map;

import unnamed.ModuleActivator;
import unnamed.ResultDetail;
import unnamed.ResultStatus;
import unnamed.ServiceLocator;
import unnamed.SessionAdapter;

/**
 * 账户服务的Bundle实现类，继承{@link ModuleActivator},
 * 由{@link #start(Map)}托管，参数为调用代码中传进来的key-value;
 * <p/>
 * 服务注册(通过ServiceLocator进行)
 * 1.  {@link ResultStatus}
 * 2.  {@link ResultDetail}
 */
public class AccountMzActivator extends ModuleActivator {

    @Override
    public void start(Map<String, Object> map) {
        // One instance backs both service keys, so lookups through either interface reach the same
        // session object and its state.
        ResultDetail sessionAdapter = new SessionAdapter();
        ServiceLocator.registerService(ResultStatus.class, sessionAdapter);
        ServiceLocator.registerService(ResultDetail.class, sessionAdapter);
        //暂时未做功能，先空实现
        noOpInit();
    }

    private void noOpInit() {
    }
}
