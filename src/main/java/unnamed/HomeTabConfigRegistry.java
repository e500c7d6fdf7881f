/*
 * Process-wide holder for the active HomeTabConfig. HomeTabInitializer stores one through
 * setConfig, and readers fetch it with getConfig from the lazily created singleton.
 */
package unnamed;

import android.support.annotation.NonNull;

public class HomeTabConfigRegistry {

    private HomeTabConfig config;

    private HomeTabConfigRegistry() {
    }

    public static HomeTabConfigRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setConfig(@NonNull HomeTabConfig config) {
        this.config = config;
    }

    /**
     * Returns null until setConfig has run.
     */
    public HomeTabConfig getConfig() {
        return this.config;
    }


    static class InstanceHolder {
        static final HomeTabConfigRegistry INSTANCE = new HomeTabConfigRegistry();

        private InstanceHolder() {
        }
    }


}
