/*
 * Creates and holds one ServiceManager and one EventBus, the latter built on the executor passed
 * in, and hands them out through getters.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public class BundleExecutors {
    private final ServiceManager eventBus;
    private final EventBus threadManager;

    public BundleExecutors(ExecutorService executorService) {
        eventBus = new ServiceManager();
        threadManager = new EventBus(executorService);
    }

    public ServiceManager getEventBus() {
        return eventBus;
    }

    public EventBus getThreadManager() {
        return threadManager;
    }
}
