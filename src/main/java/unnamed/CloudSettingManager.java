/*
 * Holds one process-wide instance that forwards cloud setting reads and writes to a
 * CloudSettingService supplied through setCloudSettingService. Until a service is set, putSetting
 * does nothing and never calls its callback, and getSetting returns null.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

public class CloudSettingManager {

    private static CloudSettingManager instance = new CloudSettingManager();

    private CloudSettingService cloudSettingService;

    private CloudSettingManager() {
    }

    /**
     * The instance is created eagerly, so the null branch only runs if the field is cleared;
     * synchronizing keeps that case to a single new object.
     */
    public synchronized static CloudSettingManager getInstance() {
        if (null == instance) {
            instance = new CloudSettingManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier service, and later put and get calls go to the new one.
     */
    public void setCloudSettingService(CloudSettingService cloudSettingService) {
        this.cloudSettingService = cloudSettingService;
    }

    public void putSetting(final String module, final String key, final String value, final CloudSetting.EffectScopeType effectScopeType, final Callback<CloudSetting> callback) {

        if (null != cloudSettingService) {
            checkService();
            cloudSettingService.saveSetting(module, key, value, effectScopeType, callback);
        }
    }

    public CloudSetting getSetting(final String module, final String key) {

        CloudSetting cloudSetting = null;
        if (null != cloudSettingService) {
            checkService();
            cloudSetting = cloudSettingService.getSetting(module, key);
        }
        return cloudSetting;
    }

    private void checkService() {
        if (null == cloudSettingService) {
            throw new NullPointerException("mCloudSettingService is null.");
        }
    }
}
