/*
 * Holds the process-wide login session. On first access, the lazily created singleton loads token
 * and user info from storage into a SessionStore and pairs that store with a TokenRefresher in a
 * SessionState. setController swaps in a new refresher and state, so a SessionState obtained
 * earlier keeps the old refresher. logout clears the controller's session and the stored token,
 * then posts StatusEvent(3).
 */
package unnamed;

import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;

public class SessionManager implements AccountService2 {
  /**
   * Uses NoopSessionController until setController supplies another.
   */
  private TokenRefresher refresher = new TokenRefresher(new NoopSessionController());

  private SessionStore store = new SessionStore();

  public static SessionManager getInstance() {
    // The holder class is initialized on the first call, so the constructor and its storage read
    // run once, on whichever thread gets here first.
    return SingletonHolder.INSTANCE;
  }

  private SessionManager() {
    store.loadSession();
    state = new SessionStateImpl(store, refresher);
  }

  public void setController(SessionController2 sessionController) {
    // Rebuilds the state too; the old refresher's lastRefreshTime and pending callbacks are not
    // carried over.
    this.refresher = new TokenRefresher(sessionController);
    state = new SessionStateImpl(store, refresher);
  }

  public UserInfo getUserInfo() {
    return store == null ? null : store.getUserInfo();
  }

  public void setTokenInfo(TokenInfo tokenInfo) {
    if (tokenInfo != null) {
      this.store.setTokenInfo(tokenInfo);
    }
  }

  public TokenInfo getTokenInfo() {
    return store == null ? null : store.getTokenInfo();
  }

  public UserInfo getCurrentUser() {
    return store != null && store.getUserInfo() != null ? store.getUserInfo() : null;
  }

  @Override
  public String getUserId() {
    return store.getUserId();
  }

  public String getRealmId() {
    return store.getRealmId();
  }

  public void setUserInfo(UserInfo userInfo) {
    if (userInfo != null) {
      this.store.setUserInfo(userInfo);
    }
  }

  public boolean isLoggedIn() {
    return state.isTokenValid();
  }

  public void logout() {
    // Does nothing when the token is already invalid, so repeated logouts post only one event;
    // user info stays in the store.
    if (isLoggedIn()) {
      this.refresher.executeLogout();
      this.store.clearSession();
      ServiceLocator.postMessage(new StatusEvent(3));
    }
  }

  private SessionState state;

  public SessionState getState() {
    return state;
  }

  static class SingletonHolder {
    static final SessionManager INSTANCE = new SessionManager();

    private SingletonHolder() {
    }
  }

  static class SessionStateImpl implements SessionState {
    private final SessionStore store;
    private final TokenRefresher refresher;

    private SessionStateImpl(SessionStore session, TokenRefresher tokenChecker) {
      this.store = session;
      this.refresher = tokenChecker;
    }

    @Override
    public boolean isTokenValid() {
      return this.store.isTokenValid();
    }

    @Override
    public String getAccessToken() {
      return this.store.getAccessToken();
    }

    @Override
    public String getRefreshToken() {
      return this.store.getRefreshToken();
    }

    @Override
    public int refreshToken() {
      return this.refresher.refreshToken();
    }
  }
}
