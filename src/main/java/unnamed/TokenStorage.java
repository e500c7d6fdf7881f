/*
 * Saves TokenInfo and UserInfo as fastjson JSON strings under fixed keys in the "login" store. The
 * store is created with the current defaultMode, so StorageBase marks it encrypted unless
 * defaultMode changes before first use. Reads return null for absent or unparsable values, and
 * writes skip null.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class TokenStorage extends StorageBase {

  public TokenStorage() {
    super("login", StorageBase.defaultMode);
  }

  public void saveTokenInfo(TokenInfo info) {
    this.writeValue("storage_key_token_info", info);
  }

  public TokenInfo getStoredTokenInfo() {
    return this.readValue("storage_key_token_info", TokenInfo.class);
  }

  public void saveUserInfo(UserInfo userInfo) {
    this.writeValue("storage_key_user_info", userInfo);
  }

  public UserInfo getStoredUserInfo() {
    return this.readValue("storage_key_user_info", UserInfo.class);
  }

  @Nullable
  private <T> T readValue(String key, Class<T> clazz) {
    String savedValue = this.getStorage().getString(key, (String) null);
    Object ret = null;
    if (savedValue != null) {
      try {
        // Only JSONException is caught, giving null; other exceptions reach the caller.
        ret = JSON.parseObject(savedValue, clazz);
      } catch (JSONException e) {
      }
    }

    return (T) ret;
  }

  private <T> void writeValue(String key, T info) {
    if (info != null) {
      this.getStorage().putString(key, JSON.toJSONString(info));
    }
  }

  public void removeTokenInfo() {
    // Removes only the token key; the stored user info stays.
    this.getStorage().remove("storage_key_token_info");
  }
}
