package unnamed;

/**
 * Holds the process's listener for the user leaving (a logout, or a new login replacing the user):
 * the service manager calls it when either broadcast arrives. No listener, no call.
 */
public final class ServiceConnectionManager {

    /** Told that the current user's session ended. */
    public interface LogoutListener {
        void onLogout();
    }

    private static volatile LogoutListener listener;

    private ServiceConnectionManager() {
    }

    public static LogoutListener getListener() {
        return listener;
    }

    public static void setListener(LogoutListener logoutListener) {
        listener = logoutListener;
    }
}
