/*
 * Holds one lazily created manager per class, keyed by class name, for the whole process.
 * getManager looks up the name and, on a miss, builds the manager through its no-argument
 * constructor and caches it, all under the map's lock so concurrent callers get the same object.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

public class ManagerRegistry {
    private final ArrayMap<String, BaseManager>  managers = new ArrayMap<String, BaseManager> ();

    private static ManagerRegistry instance = null;

    private ManagerRegistry() {
    }

    @NonNull
    public static ManagerRegistry getInstance() {
        synchronized (ManagerRegistry.class) {
            if (instance == null) {
                instance = new ManagerRegistry();
            }
        }
        return instance;
    }

    @Nullable
    public BaseManager getManager(@NonNull Class<? extends BaseManager> clazz) {
        BaseManager manager = null;
        if (clazz == null) {
            return manager;
        }

        String name = clazz.getName();
        synchronized (managers) {
            manager = managers.get(name);
            if (manager == null) {
                try {
                    // If construction fails, the error is printed and null is returned; nothing is
                    // cached, so the next call tries again.
                    manager = clazz.newInstance();
                    managers.put(name, manager);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return manager;
    }
}
