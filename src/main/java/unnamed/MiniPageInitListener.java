package unnamed;

/**
 * Told when an embedded mini app page has started.
 */
public interface MiniPageInitListener {
}
