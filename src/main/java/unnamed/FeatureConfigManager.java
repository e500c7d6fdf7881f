/*
 * Lazily created singleton that holds the injected FeatureConfig. It also caches one switch.
 */
package unnamed;

/**
 * 特性管理类，配置由外部注入
 * 单例模式
 */
public class FeatureConfigManager {

    private volatile static FeatureConfigManager instance;

    public static FeatureConfigManager getInstance() {

        if(instance == null){

            synchronized (FeatureConfigManager.class){
                if(instance == null){
                    // Double-checked locking. The volatile field makes the fully built instance
                    // visible to other threads.
                    instance = new FeatureConfigManager();
                }
            }
        }
        return instance;
    }

    private FeatureConfig config;

    public FeatureConfig getConfig() {
        return config;
    }

    public void setConfig(FeatureConfig impl) {
        this.config = impl;
    }

    /**
     * 首次读取后缓存的开关结果
     */
    private Boolean compatAndroidPSpanCache;

    public boolean isCompatAndroidPSpanEnabled() {
        // The value is computed once and then frozen. A config set or replaced after the first
        // call does not change the result.
        if (compatAndroidPSpanCache == null) {
            synchronized (FeatureConfigManager.class) {
                if (compatAndroidPSpanCache == null) {
                    // Without a config, the switch reads false.
                    compatAndroidPSpanCache = (config != null && config.isCompatAndroidPSpanEnabled());
                }
            }
        }
        return compatAndroidPSpanCache;
    }
}
