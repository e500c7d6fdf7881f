/*
 * Keeps one process-wide list of plugin instances created by reflection and answers lookups by
 * type. A match is any instance whose class is the requested type or a subtype of it. The list is
 * copy-on-write, so lookups can iterate while registrations add.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private List<Plugin2> plugins = new CopyOnWriteArrayList<>();

    /**
     * volatile plus the double check in getInstance means only one instance is created and it is
     * fully visible across threads.
     */
    private static volatile PluginManager instance;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a new instance on every call, so registering the same class twice gives duplicates. A
     * class without an accessible no-arg constructor only prints a stack trace.
     */
    public void registerPlugin(Class<? extends Plugin2> clazz) {
        try {
            if (Plugin2.class.isAssignableFrom
                    (clazz)) {
                plugins.add(clazz.newInstance());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns false for a class that is not a SinglePlugin, fails to instantiate, or matches a
     * plugin already present. The check and the add share a lock, so two racing calls add only one
     * instance.
     */
    public boolean registerSinglePlugin(Class<? extends Plugin2> clazz) {
        try {
            if (!SinglePlugin.class.isAssignableFrom(clazz)) {
                throw new RuntimeException("Clazz should be a SinglePlugin");
            }

            synchronized (this) {
                if (!hasPlugin(clazz)) {
                    plugins.add(clazz.newInstance());
                    return true;
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    /**
     * Returns a new list, empty when nothing matches and never null.
     */
    public <T extends Plugin2> List<T> getPlugins(Class<T> c) {
        List<T> list = new ArrayList<T>();
        for (Plugin2 p : plugins) {
            if (c.isAssignableFrom(p.getClass())) {
                list.add((T) p);
            }
        }
        return list;
    }

    /**
     * Returns the first match in registration order, or null when there is none.
     */
    public <T extends SinglePlugin> T getSinglePlugin(Class<T> c) {
        for (Plugin2 p : plugins) {
            if (c.isAssignableFrom(p.getClass())) {
                return (T) p;
            }
        }
        return null;
    }

    private boolean hasPlugin(Class<? extends Plugin2> clazz) {
        for (Plugin2 p : plugins) {
            if (clazz.isAssignableFrom(p.getClass())) {
                return true;
            }
        }

        return false;
    }
}
