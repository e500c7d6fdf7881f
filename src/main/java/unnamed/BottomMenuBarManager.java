package unnamed;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * The chat's bottom menu bar, a mini app shown under the input (ImGrayFeatures
 * isToolbarMiniAppEnabled). After log in the web engine the bar runs in is started ahead, so the
 * first chat does not wait for it.
 */
public class BottomMenuBarManager {
    private static final BottomMenuBarManager INSTANCE = new BottomMenuBarManager();

    public static BottomMenuBarManager getInstance() {
        return INSTANCE;
    }

    public void preloadMenuBar() {
        if (ImGrayFeatures.isToolbarMiniAppEnabled()
                && !LightAppRuntimeReverseInterface.getInterfaceImpl().isUcCoreInitDone()) {
            LightAppRuntimeReverseInterface.getInterfaceImpl().tryInitUcCore();
        }
    }
}
