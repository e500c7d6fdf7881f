package unnamed;

/**
 * Listener registered with LiveInterface.registerLiveStatusListener for the live's status.
 */
public interface LiveStatusListener {
}
