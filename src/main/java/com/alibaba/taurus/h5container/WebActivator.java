/*
 * On module start, registers an MPaasNebulaLauncher as the AppLauncher service, so later
 * ServiceLocator lookups of AppLauncher get this instance.
 */
package com.alibaba.taurus.h5container;

import java.util.Map;

import unnamed.AppLauncher;
import unnamed.ModuleActivator;
import unnamed.MPaasNebulaLauncher;
import unnamed.ServiceLocator;

public class WebActivator extends ModuleActivator
{

    @Override
    public void start(Map<String, Object> param)
    {
        ServiceLocator.registerService(AppLauncher.class, new MPaasNebulaLauncher());
    }

}
