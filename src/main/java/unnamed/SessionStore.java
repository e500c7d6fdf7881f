/*
 * Keeps token and user info in memory and writes each change through to TokenStorage. Every method
 * locks the instance, so reads never see a half-done load or update. loadSession must run before
 * the getters return stored data, and clearSession drops only the token.
 */
package unnamed;

import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;

public class SessionStore {
  private TokenInfo tokenInfo;

  private final TokenStorage storage = new TokenStorage();
  private UserInfo userInfo;

  public SessionStore() {
  }

  public synchronized void loadSession() {
    this.tokenInfo = this.storage.getStoredTokenInfo();
    this.userInfo = this.storage.getStoredUserInfo();
  }

  public synchronized boolean isTokenValid() {
    return TokenInfo.isValid(this.tokenInfo);
  }

  public synchronized void setTokenInfo(TokenInfo info) {
    // A null info clears the field, but TokenStorage skips writing nulls, so the stored copy stays
    // until removeTokenInfo is called.
    this.tokenInfo = info;
    this.storage.saveTokenInfo(info);
  }

  public synchronized TokenInfo getTokenInfo() {
    return this.tokenInfo;
  }

  public synchronized void setUserInfo(UserInfo info) {
    this.userInfo = info;
    this.storage.saveUserInfo(info);
  }

  public synchronized UserInfo getUserInfo() {
    return this.userInfo;
  }

  public synchronized String getUserId() {
    // Null when no user info has been loaded or set.
    return this.userInfo != null ? this.userInfo.userId : null;
  }

  public synchronized String getRealmId() {
    return this.userInfo != null ? this.userInfo.realmId : null;
  }

  public synchronized String getAccessToken() {
    return this.tokenInfo != null ? this.tokenInfo.accessToken : null;
  }

  public synchronized String getRefreshToken() {
    return this.tokenInfo != null ? this.tokenInfo.refreshToken : null;
  }

  public synchronized void clearSession() {
    this.tokenInfo = null;
    this.storage.removeTokenInfo();
  }
}
