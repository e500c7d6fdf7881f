package unnamed;

/**
 * Listener handed to CalendarInterface for changes of a shared calendar's owner.
 */
public interface ShareOwnerChangeListener {
}
