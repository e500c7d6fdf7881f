/*
 * Registers a TraceErrorReporter as the TraceService with ServiceLocator when the module starts;
 * nothing else is set up.
 */
package com.alibaba.dinggov.bundle.foundation.trace;

import java.util.Map;

import unnamed.ModuleActivator;
import unnamed.ServiceLocator;
import unnamed.TraceErrorReporter;
import unnamed.TraceService;

/**
 * 打点统计模块
 */

public class TraceActivator extends ModuleActivator {
    @Override
    public void start(Map<String, Object> map) {
        ServiceLocator.registerService(TraceService.class, new TraceErrorReporter());
    }
}
