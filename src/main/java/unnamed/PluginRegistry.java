/*
 * Lazily creates and caches message plugins from the builders in the current config's
 * customMessagePlugins. Each builder's plugin is created once and remembered by builder and under
 * both its display and view type. getPluginByType therefore finds only plugins that
 * getCustomPlugins or findPluginFor has already created. All three methods lock on the class and
 * share the two static tables.
 */
package unnamed;

import android.util.SparseArray;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginRegistry {
    /**
     * Keyed by the builder's equals and hashCode; entries stay cached even after a builder leaves
     * the config list.
     */
    private static Map<MessagePlugin.RendererBuilder,MessagePlugin> pluginByBuilder = new HashMap<>();
    /**
     * One plugin may sit under two keys; a later plugin with the same type id replaces the earlier
     * entry.
     */
    private static SparseArray<MessagePlugin> pluginByType = new SparseArray<>();

    /**
     * Returns a new list in config order, skipping null builders; it is empty when the config list
     * is null or empty.
     */
    public synchronized static List<MessagePlugin> getCustomPlugins() {
        List<MessagePlugin> result = new ArrayList<>();
        ConfigModel2 configModel = IMInterface.getInterfaceImpl().getConfigModel();
        List<MessagePlugin.RendererBuilder> customMessagePlugins = configModel.pluginConfig.customMessagePlugins;
        if(customMessagePlugins != null && customMessagePlugins.size() != 0) {
            Iterator<MessagePlugin.RendererBuilder> iterator = customMessagePlugins.iterator();

            while(iterator.hasNext()) {
                MessagePlugin.RendererBuilder builder = iterator.next();
                if(builder != null) {
                    MessagePlugin plugin;
                    if(pluginByBuilder.containsKey(builder)) {
                        plugin = pluginByBuilder.get(builder);
                    } else {
                        // create is given a null context here and in findPluginFor, so builders
                        // must cope without one.
                        plugin = builder.create(null);
                        pluginByBuilder.put(builder, plugin);
                        pluginByType.put(plugin.getDisplayType(), plugin);
                        pluginByType.put(plugin.getViewType(), plugin);
                    }

                    result.add(plugin);
                }
            }
        }

        return result;
    }

    /**
     * Returns the first plugin in config order whose accepts is true, or null; builders after the
     * match stay uncreated until a later call.
     */
    public synchronized static MessagePlugin findPluginFor(Message message) {
        ConfigModel2 configModel = IMInterface.getInterfaceImpl().getConfigModel();
        List<MessagePlugin.RendererBuilder> customMessagePlugins = configModel.pluginConfig.customMessagePlugins;
        if(customMessagePlugins != null && customMessagePlugins.size() != 0) {
            Iterator<MessagePlugin.RendererBuilder> iterator = customMessagePlugins.iterator();

            while(iterator.hasNext()) {
                MessagePlugin.RendererBuilder builder = iterator.next();
                if(builder != null) {
                    MessagePlugin plugin;
                    if(pluginByBuilder.containsKey(builder)) {
                        plugin = pluginByBuilder.get(builder);
                    } else {
                        plugin = builder.create(null);
                        pluginByBuilder.put(builder, plugin);
                        pluginByType.put(plugin.getDisplayType(), plugin);
                        pluginByType.put(plugin.getViewType(), plugin);
                    }

                    // Example: with builders A then B where only B accepts, A is created and asked
                    // first, then B is created and returned.
                    if(plugin.accepts(message)) {
                        return plugin;
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Null when no created plugin has that id as its display or view type.
     */
    public synchronized static MessagePlugin getPluginByType(int displayType) {
        return pluginByType.get(displayType);
    }
}
