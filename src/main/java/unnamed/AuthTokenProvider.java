/*
 * Fetches an AuthToken and reports the outcome through the supplied Callback.
 */
package unnamed;

import com.alibaba.wukong.Callback;

public interface AuthTokenProvider {

    void fetchAuthToken(Callback<AuthToken> callback);
}
