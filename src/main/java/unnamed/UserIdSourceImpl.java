/*
 * Supplies the current user id and token from stored preferences through a lazily created shared
 * instance.
 */
package unnamed;

import android.content.Context;

public class UserIdSourceImpl implements ValueProvider {

    private boolean enabled = true;
    private static UserIdSourceImpl instance = null;
    private long lastUpdateTime = System.currentTimeMillis() - 30000L;
    private static Context appContext;

    /**
     * Every call overwrites the shared appContext with the given context, even when the instance
     * already exists.
     */
    public static UserIdSourceImpl getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (UserIdSourceImpl.class) {
                if (instance == null) {
                    instance = new UserIdSourceImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public String getValue() {
        return UserPrefs.getUserId();
    }

    @Override
    public String getToken() {
        return DevicePrefs.getToken();
    }
}
