/*
 * Read-only view of token validity and both tokens, plus a refreshToken call; SessionManager's
 * implementation delegates to SessionStore and TokenRefresher.
 */
package unnamed;

public interface SessionState {
  boolean isTokenValid();

  String getAccessToken();

  String getRefreshToken();

  int refreshToken();
}
