/*
 * Background thread that fetches the configuration string from the app's config content provider
 * and only logs it. The fetched text is neither saved nor applied here, and an empty result just
 * produces an extra log line.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

final class OnlineConfigLoader extends Thread {

    private Context context;

    OnlineConfigLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        String response = SandboxConfigManager.loadConfigFromProvider(context);
        SandboxLog.logDebug("SandboxConfigManager", "==loadConfigFromProvider==config===" + response);
        if (TextUtils.isEmpty(response)) {
            SandboxLog.logDebug("SandboxConfigManager", "==loadOnLineConfig==deviceInfo===" + null);
        }
    }
}
