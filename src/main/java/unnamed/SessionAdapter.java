/*
 * Exposes the SessionManager singleton's login state, tokens, and user and realm ids through
 * ResultDetail's generic method names; isLoading runs a token refresh and refresh logs out.
 */
package unnamed;

public class SessionAdapter implements ResultDetail {

  private final SessionManager sessionManager = SessionManager.getInstance();

  @Override
  public boolean isSuccess() {
    return sessionManager.isLoggedIn();
  }

  @Override
  public String getMessage() {
    return sessionManager.getState().getAccessToken();
  }

  @Override
  public boolean isLoading() {
    int code = sessionManager.getState().refreshToken();
    // The refresh may wait up to 20 seconds for another thread's refresh. The result is true for
    // codes 0 and 1220, the same codes TokenRefresher treats as success.
    return code == 0 || 1220 == code;
  }

  @Override
  public String getTitle() {
    return sessionManager.getState().getRefreshToken();
  }

  @Override
  public String getSubtitle() {
    return sessionManager.getUserId();
  }

  @Override
  public String getDescription() {
    return sessionManager.getRealmId();
  }

  @Override
  public void refresh() {
    sessionManager.logout();
  }
}
