package unnamed;

/**
 * Single string accessor; ServiceLocator4 obtains it from getUserIdProvider.
 */
public interface ValueProvider {
	String getValue();

	/** The device token the server gave at enrolment. */
	String getToken();
}
