package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.api.AppManager;

public interface ManagerFactory {

    /**
     * 获取应用相关的管理器对象。
     * @return {@link AppManager}
     * */
    public AppManager getAppManager();

    /**
     * @return {@link ActivationService}
     * */
    public ActivationService getEventBus();

    /**
     * @return {@link ModeController}
     * */
    public ModeController getPolicyStore();

    /**
     * 获取当前的用户ID提供者。
     * @return {@link ValueProvider}
     * */
    public ValueProvider getUserIdProvider();

    /**
     * @return {@link SensitiveWordChecker}
     * */
    public SensitiveWordChecker getReportSender();

    /**
     * @return {@link LogoutChecker}
     * */
    public LogoutChecker getLogger();

    /**
     * @return {@link SettingsWriter}
     * */
    public SettingsWriter getConfigStore();

    /**
     * @param context android程序的context
     * */
    public boolean isReady(Context context);
}
