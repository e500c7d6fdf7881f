package unnamed;

/**
 * Told when the conversation list it was added to is created, resumed and refreshed.
 */
public interface SessionLifecycleListener {
    void onSessionCreate();

    void onSessionResume();

    void onSessionRefresh();
}
