package unnamed;

/**
 * Listen for online/offline status change
 */
public interface StatusListener {
    /**
     * Call method when online status change.
     *
     * @param online if have available network
     */
    void onStateChanged(boolean online);
}
