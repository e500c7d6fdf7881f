/*
 * Routes conversation, send, intercept and receive hooks to plugins held by PluginManager.
 * Conversation and send hooks use the one registered plugin of that kind. Intercept and receive
 * hooks run every registered plugin of that kind and combine their answers.
 */
package unnamed;

import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;

/**
 * all plugin dispatch
 */

public class PluginDispatcher {
    /**
     * Without a plugin, the given map comes back unchanged.
     */
    public static HashMap<String, String> extendConversation(CreateConversationParams params,
                                                             HashMap<String, String> extension) {
        ConversationExtensionPlugin plugin = PluginManager.getInstance().getSinglePlugin(ConversationExtensionPlugin
                .class);
        if (plugin != null) {
            return plugin.extendConversation(params, extension);
        }
        return extension;
    }

    /**
     * Returns true whenever a send plugin exists, regardless of what onSendMessage does; false
     * means no plugin took the message.
     */
    public static boolean dispatchSend(Message message, MessageListener3 listener) {
        boolean intercept = false;
        MessageSendPlugin2 plugin = PluginManager.getInstance().getSinglePlugin(MessageSendPlugin2.class);
        if (plugin != null) {
            plugin.onSendMessage(message, listener);
            intercept = true;
        }
        return intercept;
    }

    public static boolean dispatchIntercept(Message message) {
        boolean intercept = false;
        List<MessageInterceptPlugin> plugins = PluginManager.getInstance().getPlugins(MessageInterceptPlugin.class);
        if (plugins != null) {
            for (MessageInterceptPlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                try {
                    boolean inter = plugin.onIntercept(message);
                    // The non-short-circuit OR lets every plugin run even after one returns true.
                    // For example, plugins answering false, throwing, then true yield true. An
                    // exception is logged and leaves the result unchanged.
                    intercept = intercept | inter;
                } catch (Exception e) {
                    DingLogger.log("Plugins", null, " plugin " + plugin.getClass().getSimpleName() +
                            " onRevMessage exception " + e.getMessage());
                }
            }
        }
        return intercept;
    }

    /**
     * Follows the same rules as dispatchIntercept, using receive plugins instead.
     */
    public static boolean dispatchReceive(Message message) {
        boolean intercept = false;
        List<MessageReceivePlugin> plugins = PluginManager.getInstance().getPlugins(MessageReceivePlugin.class);
        if (plugins != null) {
            for (MessageReceivePlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                try {
                    boolean inter = plugin.onReceive(message);
                    intercept = intercept | inter;
                } catch (Exception e) {
                    DingLogger.log("Plugins", null, " plugin " + plugin.getClass().getSimpleName() +
                            " onRevMessage exception " + e.getMessage());
                }
            }
        }

        return intercept;
    }
}
