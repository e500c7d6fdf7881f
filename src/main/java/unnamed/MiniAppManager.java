/*
 * Singleton that hooks into the chat container channel of the light-app runtime. initComponent
 * looks up the channel "chat.container" and, when it exists, registers one subscriber for both the
 * load and unload mini-app actions. A missing channel is skipped silently. Any exception during
 * this is logged with its message under the MiniAppManager tag instead of propagating.
 */
package unnamed;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import java.util.HashMap;
import java.util.Map;

public class MiniAppManager {

    private static volatile MiniAppManager instance;

    private Map<String, StateListener> miniApps;

    private MiniAppManager() {
        miniApps = new HashMap<>();
    }

    public static MiniAppManager getInstance() {
        if(instance == null) {
            synchronized(MiniAppManager.class) {
                if(instance == null) {
                    instance = new MiniAppManager();
                }
            }
        }

        return instance;
    }

    public void initComponent() {
        try {
            UniqueChannel channel = LightAppRuntimeReverseInterface
                    .getInterfaceImpl()
                    .getUniqueChannel("chat.container");

            ChannelSubscriber subscriber = new ChannelSubscriber() {

            };

            if(channel != null) {
                channel.setFlagCallback("action.load.miniapp", false, subscriber);

                channel.setFlagCallback("action.unload.miniapp", false, subscriber);
            }
        } catch (Exception e) {
            ImLogger.logWithTag("MiniAppManager", TextHelper.concat("initComponent WXException = ", e.getMessage()));
        }
    }

}
