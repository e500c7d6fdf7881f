/*
 * Loads the sandbox configuration off the calling thread, preferring the provider copy and
 * mirroring it to local storage, falling back to the saved local copy when the provider yields
 * nothing, then executing whichever result was found.
 */
package unnamed;

import android.text.TextUtils;

final class ConfigLoadTask
implements Runnable {

    @Override
    final public void run() {
        String providerConfig = SandboxConfigManager.loadConfigFromProvider(SandboxSdkImpl.appContext);
        SandboxLog.logDebug("SandboxSdkImpl", "===loadConfigFromProvider==" + providerConfig);
        // An empty or null provider result triggers the fallback, while a non-empty one overwrites
        // the local copy so a later fallback sees it.
        if (TextUtils.isEmpty(providerConfig)) {
            providerConfig = SandboxConfigManager.loadConfigFromLocal(SandboxSdkImpl.appContext);
            SandboxLog.logDebug("SandboxSdkImpl", "===loadConfigFromLocal==" + providerConfig);
        } else {
            SandboxConfigManager.saveConfig2Local(SandboxSdkImpl.appContext, providerConfig);
        }
        // Runs even when both sources come back empty.
        SandboxConfigManager.executeConfig(providerConfig, true);
    }
}
