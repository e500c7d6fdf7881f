/*
 * Keeps registered MessageMenuPlugin instances in the order they were added and finds the click
 * handler for a given menu item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Define cache manager
 * cache plugins which implemented "MessageMenuPlugin"
 */
public class PluginCache {
    private List<MessageMenuPlugin> plugins = new ArrayList<MessageMenuPlugin>();

    public void addPlugin(MessageMenuPlugin plugin){
        // Null plugins are dropped, but the same plugin can be added twice.
        if(plugin != null){
            plugins.add(plugin);
        }
    }

    public MessageMenuPlugin.ClickHandler getMenuHandler(MenuItem2 menuObj) {
        if (menuObj != null) {
            for (MessageMenuPlugin plugin : plugins) {
                // Matches the menu item by reference, not by equals. The first plugin in
                // registration order with a matching item and a non-null handler wins. A match
                // with a null handler is skipped so a later plugin can answer.
                if (plugin != null && menuObj == plugin.getMenuItem()) {
                    MessageMenuPlugin.ClickHandler handler = plugin.getClickHandler();
                    if (handler != null) {
                        PreDownloadLogger.logMessage(TextHelper.concat(new String[]{"[PluginCacheManager] getMenuHandler ", menuObj.menuName}));
                        return handler;
                    }
                }
            }
        }
        return null;
    }
}
