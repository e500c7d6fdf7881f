/*
 * Singleton entry point for the message shortcut feature. initModule, when a user is logged in,
 * and onLoginSuccess both run initInner. initInner schedules an EApp prepare and records whether
 * the feature switches are on. Only when they are on does it set up the list, unread tracking,
 * settings, message filters, toolbar and sync handling. onLogout clears those along with the
 * adapter and item switch caches, and the other public methods delegate to ShortcutListManager,
 * ShortcutItemSettings and ShortcutObserverHub.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.MainThread;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class ShortcutModuleImpl extends BaseModule {

    private volatile static ShortcutModuleImpl instance;

    /**
     * Written on each initInner run and read by isFeatureEnabled; onLogout leaves it alone, so it
     * keeps the last checked value.
     */
    private boolean featureEnabled;

    public static ShortcutModuleImpl getInstance() {
        if (instance == null) {
            synchronized (ShortcutModuleImpl.class) {
                if (instance == null) {
                    instance = new ShortcutModuleImpl();
                }
            }
        }
        return instance;
    }

    private ShortcutModuleImpl() {
    }

    public void initModule() {
        ImLogger.logWithTag("ShortcutModuleImpl", "ShortcutModuleImpl init");
        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        // With no logged-in uid nothing is set up here; onLoginSuccess does it later.
        if (uid > 0L) {
            initInner();
        } else {
            ImLogger.logWithTag("ShortcutModuleImpl", "ShortcutModuleImpl no account");
        }
    }

    /**
     * Runs on every init and every login, and each run that passes the feature check builds a new
     * ShortcutSyncInitializer after the other managers are ready.
     */
    private void initInner() {
        // Runs before the feature check, so the EApp prepare is scheduled even when the feature is
        // off.
        prepareEApp();
        featureEnabled = checkFeatureOpen();
        if (!featureEnabled) {
            ImLogger.logWithTag("ShortcutModuleImpl", "ShortcutModuleImpl initInner isShortcutFeatureOpen false");
            return;
        }
        ImLogger.logWithTag("ShortcutModuleImpl", "ShortcutModuleImpl init inner");
        ShortcutListManager.getInstance().onInit();
        ShortcutUnreadManager.getInstance().register();
        ShortcutItemSettings.init();
        registerFilters(true);
        ShortcutRemoteData.getInstance().loadToolbar();
        // 初始化同步逻辑
        new ShortcutSyncInitializer();
    }

    /**
     * Gated by a preference flag that defaults to true; the prepare runs on the main handler 4000
     * ms later, and any Throwable from the runtime interface is caught and logged so it cannot
     * escape that runnable.
     */
    private void prepareEApp() {
        //FOR EApp
        boolean appPrepare = PreferenceUtils.getBoolean(DingtalkBase.getInstance().getApplication(), "shortcutModuleImpl_prepare_e_app", true);
        if (appPrepare) {
            MainHandler2.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImLogger.logWithTag("ShortcutModuleImpl", "prepareTargetEApp for shortcutModuleImpl");
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "YOUR_EAPP_ID");
                        LightAppRuntimeReverseInterface.getInterfaceImpl().prepareTargetEApp(bundle, new PrepareCallback() {
                            @Override
                            public void onFail(String code, String reason) {
                                ImLogger.logWithTag("ShortcutModuleImpl", TextHelper.concat("prepareTargetEApp for shortcutModuleImpl fail , code: ", code, ", reason: ", reason));
                            }
                        });
                    } catch (Throwable throwable) {
                        ImLogger.logWithTag("ShortcutModuleImpl", TextHelper.concat("prepareTargetEApp for shortcutModuleImpl exp: ", throwable.getMessage()));
                    }
                }
            }, 4000L);
        }
    }

    /**
     * Shared by init and logout so the same filters are added and later removed; items with no
     * filter in ShortcutFilterRegistry are skipped.
     */
    private void registerFilters(boolean isAdd) {
        long[] filterItems = {103L, 102L, 104L};
        for (long item : filterItems) {
            KeyedFilter<Message> filter = ShortcutFilterRegistry.getFilter(item);
            if (filter == null) {
                continue;
            }
            if (isAdd) {
                MessageEventDispatcher.getInstance().addFilter(filter);
            } else {
                MessageEventDispatcher.getInstance().removeFilter(filter);
            }
        }
    }

    public void onLoginSuccess() {
        ImLogger.logWithTag("ShortcutModuleImpl", "ShortcutModuleImpl on login success");
        initInner();
    }

    /**
     * Teardown runs whether or not the feature was enabled at init.
     */
    public void onLogout() {
        ImLogger.logWithTag("ShortcutModuleImpl", "ShortcutModuleImpl on logout");
        ShortcutListManager.getInstance().clear();
        ShortcutUnreadManager.getInstance().unregister();
        registerFilters(false);
        ShortcutItemSettings.clear();
        ShortcutRemoteData.getInstance().clearToolbar();
        ShortcutAdapterRegistry.getManager().clear();
        ShortcutItemSwitch.clearCache();
    }

    public void updateItems(List<ListItem2> shortcutViewItemList) {
        // Removes the given items from the list manager.
        ShortcutListManager.getInstance().removeItems(shortcutViewItemList);
    }

    public void updateItemsWithPriority(List<ListItem2> shortcutViewItemList, boolean priority) {
        ShortcutListManager.getInstance().addItems(shortcutViewItemList, priority);
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public List<ListItem2> getItems() {
        return ShortcutListManager.getInstance().getItems();
    }

    public boolean isItemEnabled(long item) {
        // An item counts as enabled when ShortcutItemSettings contains its id.
        return ShortcutItemSettings.containsItem(item);
    }

    @MainThread
    public void addObserver(ShortcutObserver listener) {
        // Both observer methods go through registerObserver, true to add and false to remove.
        ShortcutObserverHub.registerObserver(listener, true);
    }

    @MainThread
    public void removeObserver(ShortcutObserver listener) {
        ShortcutObserverHub.registerObserver(listener, false);
    }

    private boolean checkFeatureOpen() {
        // Needs the f_im_msg_shortcut switch plus either portal_shortcut_v2, default true, or
        // portal_shortcut, default false; with the switch on and neither flag set, the v2 default
        // makes it true.
        boolean ret = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_msg_shortcut");
        return ret && (MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "portal_shortcut_v2", true)
                || MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "portal_shortcut", false));
    }

}
