package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The apps wrapped in the UEM container (by app id). */
public final class ContainerRegistry {
    private static final Set<String> appIds = new HashSet<String>();

    private ContainerRegistry() {
    }

    public static synchronized void unregister(String appId) {
        appIds.remove(appId);
    }
}
