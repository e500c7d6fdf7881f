/*
 * Implements the cloud setting service as a no-op. Saves and reads never invoke their callbacks,
 * and getSetting always returns null.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

public class NoOpCloudSettingService implements CloudSettingService {

    @Override
    public void saveSetting(String module, String key, String value, CloudSetting.EffectScopeType effectScopeType, Callback<CloudSetting> callback) {

    }

    @Override
    public void getSettingValue(String module, String key, Callback<String> callback) {

    }

    @Override
    public CloudSetting getSetting(String module, String key) {
        // Callers must handle null, because no setting is ever stored.
        return null;
    }
}
