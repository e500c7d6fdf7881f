/*
 * Starts apps by id and opens URLs by passing both straight to MPNebula.
 */
package unnamed;

import com.mpaas.nebula.adapter.api.MPNebula;

public class AppNavigatorImpl implements AppLauncher {

    @Override
    public void startApp(String appId) {
        MPNebula.startApp(appId);
    }

    @Override
    public void startUrl(String url) {
        MPNebula.startUrl(url);
    }
}
