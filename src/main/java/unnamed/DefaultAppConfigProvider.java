/*
 * Implements the config contract by delegating to the UpgradeManager singleton: the silence call
 * starts an update check, and the value returned is its APK path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class DefaultAppConfigProvider implements AppConfigProvider {
    public DefaultAppConfigProvider() {}

    @Override
    public void applySilence(Activity activity, boolean isSilence) {
        UpgradeManager.getInstance().checkUpdate(activity, isSilence);
    }

    @Override
    public String getConfigValue(Context context) {
        return UpgradeManager.getInstance().getApkPath();
    }
}
