package unnamed;

/**
 * Told whether a mini app is open for an organisation.
 */
public interface MiniAppOpenCallback {
}
