/*
 * Process-wide holder for the app context and corporation settings, reached through a lazily
 * created singleton. Values are written by setters and read back by other code, and the
 * initialized flag only records that markInitialized has been called.
 */
package unnamed;

import android.content.Context;

public class AppEnvironment {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AppEnvironment instance = null;

    private Context appContext = null;

    private String startTimestamp;

    private boolean initialized = false;

    private String corpName;

    private String tenantName;

    private String appName;

    private String corpId;

    private AppEnvironment() {
        // Captured once, when the singleton is built, as the decimal string of epoch milliseconds.
        this.startTimestamp = "" + System.currentTimeMillis();
    }

    public static AppEnvironment getInstance() {
        if (instance == null) {
            synchronized (AppEnvironment.class) {
                if (instance == null) {
                    instance = new AppEnvironment();
                }
            }
        }
        return instance;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public void setAppContext(Context context) {
        this.appContext = context;
    }

    /** The app context that DingtalkBase holds. */
    public BaseAppContext getDDContext() {
        return DingtalkBase.getInstance().getDDContext();
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    /**
     * Nothing here resets the flag, so once set it stays true for the process.
     */
    public void markInitialized() {
        this.initialized = true;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

}
