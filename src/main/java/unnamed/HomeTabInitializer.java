/*
 * Creates a HomeTabProvider on first use and registers it with HomeTabConfigRegistry; later calls
 * reuse that instance.
 */
package unnamed;

public class HomeTabInitializer {

    private HomeTabConfig tabConfig;

    /**
     * 初始化
     */
    public void initHomeTabs() {
        if (tabConfig == null) {
            tabConfig = new HomeTabProvider();
        }

        HomeTabConfigRegistry.getInstance().setConfig(tabConfig);
    }
}
