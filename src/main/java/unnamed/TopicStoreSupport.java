/*
 * Reports whether the topic emotion store is on. It always is in Doraemon debug mode; otherwise
 * the feature switch "im_chat_topic_store_enable" and the config switch "im_chat_gif_store_enable"
 * must both be open. TopicEmotionCenter checks it in setupEmotionFooter.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.doraemon.Doraemon;

public class TopicStoreSupport {
    public static boolean isTopicStoreEnabled() {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            return true;
        }

        final boolean moduleSwitch = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("im_chat_topic_store_enable");
        final boolean configSwitch = ContactInterface.getInterfaceImpl().getConfigSwitch("im_chat_gif_store_enable");

        return moduleSwitch && configSwitch;
    }
}
