package unnamed;

/**
 * A decoration that moves between states with an offset; StateChangeListener and OffsetListener
 * are told about its changes.
 */
public interface StatusDecor {
}
