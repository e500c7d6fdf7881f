/*
 * Registers a new ConfigProviderImpl as the ConfigProvider service with ServiceLocator when start
 * runs; the param map is not read.
 */
package com.alibaba.taurus.config.core;

import java.util.Map;

import unnamed.ConfigProvider;
import unnamed.ConfigProviderImpl;
import unnamed.ModuleActivator;
import unnamed.ServiceLocator;

/**
 * 配置组件服务注册类
 */
public class ConfigActivator extends ModuleActivator {
  /**
   * 实现组件注册
   */
  @Override
  public void start(Map<String, Object> param) {
    ServiceLocator.registerService(ConfigProvider.class, new ConfigProviderImpl());
  }
}
