package unnamed;

/**
 * Registered on a light app channel (UniqueChannel.setFlagCallback) for the events a page sends on
 * it; registering it again with setCallback replaces the registration.
 */
public interface ChannelSubscriber {
}
