package unnamed;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;

import org.robolectric.RuntimeEnvironment;

/**
 * Signs a user in to the IM engine as the app does: a DingAuthService made from the auth config,
 * set as the SDK's AuthService, then login with the token the sign-in handed out.
 */
public final class ImLogin {

    private ImLogin() {
    }

    /** accessToken null: the token request fails, as when the sign-in has no session. */
    public static DingAuthService signIn(long openId, final String accessToken) {
        AuthServiceConfig config = new AuthServiceConfig.Builder(RuntimeEnvironment.getApplication())
                .setDomain("im")
                .setAppKey("test")
                .setAuthTokenGotProxy(new AuthTokenProvider() {
                    @Override
                    public void fetchAuthToken(Callback<AuthToken> callback) {
                        if (accessToken == null) {
                            callback.onException("401", "not signed in");
                        } else {
                            callback.onSuccess(new AuthToken(accessToken, "refresh-" + accessToken));
                        }
                    }
                })
                .build();
        DingAuthService auth = new DingAuthService(0, config);
        AuthService.getInstance().init(auth);
        auth.login(openId);
        return auth;
    }
}
