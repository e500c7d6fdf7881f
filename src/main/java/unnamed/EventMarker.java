package unnamed;

/** Listener of the app module's events. */
public interface EventMarker {
}
