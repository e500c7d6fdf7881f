/*
 * Feature switches. Subclasses must answer the two abstract switches and may override the others,
 * whose bodies give the defaults. An instance is injected through
 * FeatureConfigManager.setConfig().
 */
package unnamed;

/**
 * 特性开关配置
 */
public abstract class FeatureConfig {

    /**
     * Off by default.
     */
    public boolean canWheelItemClick(){
        return false;
    }


    /**
     * 是否阻止app获取虚假位置。
     */
    public abstract boolean isForbidLocationMock();

    /**
     * inputpanel兼容配置，默认开启
     */
    public boolean isInputPanelCompatEnabled() {
        return true;
    }

    /**
     * webview兼容配置，默认开启
     */
    public boolean isWebViewCompatEnabled() {
        return true;
    }

    /**
     * 是否开启system ui flag优化
     */
    public abstract boolean isSystemUiFlagOpen();

    /**
     * 是否使用新的SharedPreferences接口，默认关闭
     */
    public boolean isNewSpInterfaceEnabled() {
        return false;
    }

    /**
     * ActivityThread监控开关，默认关闭
     */
    public boolean isActivityThreadMonitorEnabled() {
        return false;
    }
    
    /**
     * 注册兼容开关，默认关闭
     */
	public boolean isRegisterCompatEnabled() {
		return false;
	}

    /**
     * 表情气泡开关，默认关闭
     */
    public boolean isEmotionPatternEnabled() {
        return false;
    }


    /**
     * 语音播放时间是否使用seekbar方式，默认开启
     */
    public boolean isVoiceUseSeekBar() {
        return true;
    }

    /**
     * 系统崩溃捕获开关，默认打开
     */
    public boolean isNotificationCrashCatch() {
        return true;
    }

    /**
     * 是否开启新的SJLink拨打电话方式
     */
    public boolean isSJLinkGatherTelLinkV2(){
        return false;
    }

    /**
     * 通知渠道开关，默认关闭
     */
    public boolean isNotificationChannelEnabled() {
        return false;
    }

    /**
     * 性能优化开关，默认关闭
     */
    public boolean isPerformanceEnabled() {
        return false;
    }

    /**
     * 日期时间性能优化开关，默认关闭
     */
    public boolean isDateTimePerfEnabled() {
        return false;
    }

    /**
     * emoji Span 是否作兼容
     */
    public boolean isCompatAndroidPSpanEnabled() {
        return false;
    }

    /**
     * 是否拦截Toast，默认开启
     */
    public boolean isHookToastEnabled() {
        return true;
    }

    /**
     * 动态获取 设置项
     */
    public boolean isFeatureOpen(String key,boolean defaultValue) {
        // Returns the caller's default for every key unless a subclass overrides it.
        return defaultValue;
    }

    /**
     * 是否作老版声音设置兼容，默认开启
     */
    public boolean isRomCompatOldSoundSetting() {
        return true;
    }

    /**
     * 是否开启过滤emotion
     */
    public boolean isFilterEmotionEditText(){
        return true;
    }


}
