package unnamed;

/**
 * Listener handed to AdsInterface.register(id, listener) for an ads position.
 */
public interface AdsListener {
}
