/*
 * Holds the conversation toolbar's switch, status and settings link, built from the remote
 * SceneSettingsModel by fromModel.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.chat.toolbar.idl.model.SceneSettingsModel;

public class SceneSettings {
    /**
     * Only the value 1 counts as on in isSwitchOn; any other value counts as off.
     */
    private int switchOn; //是否开启工具箱，1-开
    /**
     * Same rule as switchOn: isStatusOn is true only for 1.
     */
    private int status;
    private String settingUrl; //设置链接

    public boolean isSwitchOn() {
        return switchOn == 1;
    }

    public boolean isStatusOn() {
        return status == 1;
    }

    public String getSettingUrl() {
        return settingUrl;
    }

    @Nullable
    public static SceneSettings fromModel(@Nullable SceneSettingsModel model) {
        // A null model gives a null result instead of an all-off object, so callers must handle
        // null.
        if (model == null) {
            return null;
        }
        SceneSettings settings = new SceneSettings();
        // Both flags are converted with NumberParser.parseInt before the comparison with 1.
        settings.switchOn = NumberParser.parseInt(model.toolbarSwitch);
        settings.status = NumberParser.parseInt(model.toolbarStatus);
        settings.settingUrl = model.toolbarSettingUrl;
        return settings;
    }
}
