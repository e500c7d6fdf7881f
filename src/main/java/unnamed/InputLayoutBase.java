package unnamed;

/**
 * Base of the chat input layouts IMInterface hands to other modules.
 */
public abstract class InputLayoutBase {
}
