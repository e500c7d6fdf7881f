package unnamed;

/**
 * Told of check-ins by the light app runtime.
 */
public interface CheckInListener {
}
