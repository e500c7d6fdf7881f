/*
 * Implements AppLauncher by passing each app id or URL straight to MPNebula.
 */
package unnamed;

import com.mpaas.nebula.adapter.api.MPNebula;

public class MPaasNebulaLauncher implements AppLauncher {
    @Override
    public void startApp(String appId) {
        MPNebula.startApp(appId);
    }

    @Override
    public void startUrl(String url) {
        MPNebula.startUrl(url);
    }
}
