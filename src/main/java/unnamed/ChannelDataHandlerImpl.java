package unnamed;

/**
 * Handles the channel messages the IM receives (IMInterface.handleChannelHandler) once channel
 * handling is started: a channel message tells that the user's channels changed, so the channel
 * list is fetched again.
 */
public class ChannelDataHandlerImpl {
    private static final ChannelDataHandlerImpl INSTANCE = new ChannelDataHandlerImpl();

    private volatile boolean active;

    public static ChannelDataHandlerImpl getInstance() {
        return INSTANCE;
    }

    /** Starts handling channel messages and fetches the channels once. */
    public void init3() {
        active = true;
        ChannelOrgManagerImpl.getInstance().refreshChannels();
    }

    /** A channel message; ignored until handling is started or when it is empty. */
    public void handleChannelHandler(String data) {
        if (active && data != null && data.length() > 0) {
            ChannelOrgManagerImpl.getInstance().refreshChannels();
        }
    }

    /** Whether channel messages are handled. */
    public boolean isActive() {
        return active;
    }
}
