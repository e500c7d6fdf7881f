package com.alibaba.android.dingtalk.userbase;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

public class FeatureSwitchInterface extends ComponentBase {

    /**
     * Defaults in this class turn every switch on when no implementation overrides them.
     */
    public FeatureSwitchInterface() {

    }

    public FeatureSwitchInterface(boolean initImpl) {
        super(initImpl);
    }

    /**
     * 预加载开关
     */
    public void preload() {
        // do nothing for derivative class, override it in impl class
    }

    /**
     * 获取某个开关的值
     *
     * @param configName 开关的名字
     * @return 返回某个开关的值
     */
    public boolean isFeatureOpen(String configName) {
        // do nothing for derivative class, override it in impl class if needed
        return true;
    }

    /**
     * 获取某个开关的值
     *
     * @param configName   开关的名字
     * @param defaultValue feature默认值
     */
    public boolean isFeatureOpen(String configName, boolean defaultValue) {
        // do nothing for derivative class, override it in impl class if needed
        return defaultValue;
    }

    /**
     * The factory returns an instance for this class; the answers come from whatever that instance
     * overrides.
     */
    public static FeatureSwitchInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(FeatureSwitchInterface.class);
    }
}
