package unnamed;

/**
 * The message window (banner of message boxes above the chat list) service of the signed-in user.
 * IMServiceImpl registers a fresh one at every login.
 */
public interface MessageWindowService {

    /**
     * Drops what the service holds for the window when the server asks for a full re-sync.
     */
    void reset();
}
