package unnamed;

/**
 * The signed-in account as the meeting invitation reads it: its user id, so that the user does not
 * invite itself.
 */
public interface AccountService2 {
    String getUserId();
}
