package unnamed;

/**
 * Set on ContactInterface to take part in the custom entry configuration of the contact home.
 */
public interface CustomEntryConfigInterceptor {
}
