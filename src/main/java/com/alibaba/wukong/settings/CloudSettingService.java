/*
 * Stores and reads cloud settings addressed by module and key. Saving and reading a value report
 * through callbacks, while getSetting returns its result directly.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;

public interface CloudSettingService {
    void saveSetting(String module, String key, String newValue,
            CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback);

    CloudSetting getSetting(String module, String key);

    void getSettingValue(String module, String key, Callback<String> callback);

    // ================deprecated below===========================

    @Deprecated
    public static enum WKSettingType {
        XPN, LOCALE
    }

}
