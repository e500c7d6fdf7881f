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

    /** The same Context as getAppContext. */
    public static Context getContext() {
        return appContext;
    }

    /** The same as setAppContext. */
    public static void setContext(Context context) {
        appContext = context;
    }
}
