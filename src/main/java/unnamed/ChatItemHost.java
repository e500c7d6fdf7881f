package unnamed;

/**
 * A chat detail item (a message shown in the chat detail list) as IMInterface hands it out.
 */
public interface ChatItemHost {
}
