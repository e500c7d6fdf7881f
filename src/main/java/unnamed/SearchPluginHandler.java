/*
 * Decides whether the search action is enabled for a conversation by asking a configured
 * conditional plugin builder. It logs the outcome and returns false whenever any part is missing
 * or fails.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.im.Conversation;

public class SearchPluginHandler {

    public static boolean handleSearchAction(Activity activity, Conversation conversation) {
        if (activity == null || conversation == null) {
            return false;
        }

        // Any link of this config chain may be null, and any null falls through to the final
        // false.
        if (IMInterface.getInterfaceImpl().getConfigModel() != null
            && IMInterface.getInterfaceImpl().getConfigModel().pluginConfig != null
            && IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.searchPluginBuilder != null) {
            try {
                ConditionalPlugin.ConditionalBuilder extInfoBuilder = IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.searchPluginBuilder;

                // A new empty anonymous object is created on each call and passed to both matches
                // and create.
                Object key = new Object() {
                };
                if (extInfoBuilder.matches(key)) {
                    ConditionalPlugin conditionalPlugin = extInfoBuilder.create(key);
                    if (conditionalPlugin == null) {
                        return false;
                    }

                    boolean openClickSearch = conditionalPlugin.isEnabled();
                    PreDownloadLogger.logMessage(CommonUtils.getAppendString("[SearchPluginHandler] handleSearchAction ", String.valueOf(openClickSearch)));
                    return openClickSearch;
                }
            } catch (Exception exception) {
                PreDownloadLogger.logError("[SearchPluginHandler] error", exception);
            }
        }

        return false;
    }
}
