package com.alibaba.dinggov.bundle.framework.bundle;

import java.util.Map;

/**
 * One entry of the bundle config: the bundle's name and the activator that starts it.
 */
public class BundleBean {
    public String name;
    public ActivatorBean activator;

    public BundleBean() {
    }

    public BundleBean(String name, String className, Map<String, Object> params) {
        this.name = name;
        this.activator = new ActivatorBean();
        this.activator.className = className;
        this.activator.params = params;
    }

    public static class ActivatorBean {
        public String className;
        public Map<String, Object> params;
    }
}
