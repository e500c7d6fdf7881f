/*
 * Registers a TraceErrorReporter as the TraceService and a LoggerAdapter as the Logger3
 * implementation in the ServiceLocator when the module starts; the start parameters are not read.
 */
package com.alibaba.taurus.service;

import java.util.Map;

import unnamed.ModuleActivator;
import unnamed.Logger3;
import unnamed.LoggerAdapter;
import unnamed.ServiceLocator;
import unnamed.TraceErrorReporter;
import unnamed.TraceService;

public class AppTraceActivator extends ModuleActivator{

	@Override
	public void start(Map<String, Object> par) {
		// Both services are registered before init() runs, so anything init() does can look them
		// up.
		ServiceLocator.registerService(TraceService.class, new TraceErrorReporter());
		ServiceLocator.registerService(Logger3.class, new LoggerAdapter());
		init();
	}

	private void init() {
	}
}
