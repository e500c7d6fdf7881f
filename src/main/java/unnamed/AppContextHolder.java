package unnamed;

import android.content.Context;

/**
 * Holds one Context for static access. getAppContext returns null until setAppContext has run.
 */
public class AppContextHolder
{
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
