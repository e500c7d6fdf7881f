/*
 * Static accessors over a ManagerFactory obtained once, when the class loads, from EmmSdkManager.
 * Each accessor forwards to one factory method whose name differs from its own; for example,
 * getActivationService returns getEventBus() and getSensitiveWordPolicy returns getReportSender().
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.api.AppManager;

/**
 * 服务定位器
 */
public class ServiceLocator4 {

    private static ManagerFactory locator = EmmSdkManager.getInstance();

    public static boolean isInitialized(Context context) {
        return locator.isReady(context);
    }

    public static ActivationService getActivationService() {
        return locator.getEventBus();
    }

    public static LogoutChecker getLogoutManager() {
        return locator.getLogger();
    }

    public static AppManager getAppManager() {
        return locator.getAppManager();
    }

    public static ValueProvider getValueProvider() {
        return locator.getUserIdProvider();
    }

    public static SensitiveWordChecker getSensitiveWordPolicy() {
        return locator.getReportSender();
    }

    public static ModeController getModeController() {
        return locator.getPolicyStore();
    }

    public static SettingsWriter getSettingsWriter() {
        return locator.getConfigStore();
    }
}
