/*
 * Keeps one BackEventService per process behind a lazily created, double-checked singleton. The
 * service registered through DefaultServiceProvider and any caller of getInstance therefore share
 * one object.
 */
package unnamed;

public class BackEventServiceHolder {
    private static volatile BackEventServiceHolder instance;
    private BackEventService backEventService;

    public static BackEventServiceHolder getInstance() {
        if (null == instance) {
            synchronized (BackEventServiceHolder.class) {
                if (null == instance) {
                    instance = new BackEventServiceHolder();
                }
            }
        }
        return instance;
    }

    private BackEventServiceHolder() {
        this.backEventService = new BackEventService();
    }

    public BackEventService getBackEventService() {
        return backEventService;
    }
}
