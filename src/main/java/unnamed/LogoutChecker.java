package unnamed;

/**
 * logout only acts when a user is logged in; isVacation reads a stored flag.
 */
public interface LogoutChecker {
    void logout();

    boolean isVacation();
}
