package unnamed;

/**
 * logout only acts when a user is logged in; isVacation reads a stored flag.
 */
public interface LogoutChecker {
    void logout();

    boolean isVacation();

    /** True while no user is signed in to the EMM (before sign-in, or once logout has begun). */
    boolean isLoggedOut();
}
