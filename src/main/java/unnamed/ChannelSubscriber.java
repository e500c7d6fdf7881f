package unnamed;

/**
 * What a light app channel hands the events it receives to (SubscriptionRegistry.setCallback and
 * setFlagCallback): MessageMenuManager for the message menu, MiniAppManager for mini apps loaded
 * into the chat.
 */
public interface ChannelSubscriber {
}
