/*
 * Process-wide static registry of profile action plugins, handed out in ascending priority order.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PluginRegistry2 {
    private static List<PluginEntry> entries = new ArrayList<>();

    public static List<ProfileActionPlugin> getPlugins() {
        // Sorts the shared list in place; the sort is stable, so equal priorities keep
        // registration order, e.g. A(5), B(1), C(5) give B, A, C.
        Collections.sort(entries, (p1, p2) -> p1.priority - p2.priority);
        List<ProfileActionPlugin> plugins = new ArrayList<>();
        for (PluginEntry entry: entries) {
            plugins.add(entry.plugin);
        }
        return plugins;
    }

    /**
     * Nothing stops the same plugin being registered twice; it then appears twice.
     */
    public static void register(@NonNull ProfileActionPlugin plugin, int priority) {
        entries.add(new PluginEntry(plugin, priority));
    }

    static class PluginEntry {
        private ProfileActionPlugin plugin;
        private int priority;

        private PluginEntry(ProfileActionPlugin plugin, int priority) {
            this.plugin = plugin;
            this.priority = priority;
        }
    }
}
