package unnamed;

/**
 * A pull-to-refresh header: told the stage of the pull so it shows the matching text.
 */
public interface RefreshView {
    int STATE_PULL_DOWN = 0;
    int STATE_RELEASE = 1;
    int STATE_REFRESHING = 2;
    int STATE_COMPLETE = 3;

    void onStateChanged(int state);
}
