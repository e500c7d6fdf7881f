package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.config.EnvConfig;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.signin.SignInServer;

/**
 * Password sign-in through the account code (OAuthClient.requestAuth, as LoginFragment calls it):
 * ServerApiExecutor, ApiExecutorTask, the network stand-in, the sign-in stand-in, then
 * OAuth2GatewayHandler turning the reply into the callback's LoginResponse or error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class OAuthClientSignInTest {
    private LoginResponse success;
    private ErrorResult failure;

    @Before
    public void setUp() {
        AppRuntime.init(RuntimeEnvironment.getApplication(), new AppConfig());
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        ServiceLocator.registerService(ConfigProvider.class, new ConfigProvider() {
            @Override
            public EnvConfig getEnvConfig() {
                return type -> "https://login.example";
            }

            @Override
            public String getConfig(String key) {
                return null;
            }

            @Override
            public String getDefaultHomePage() {
                return "";
            }
        });
        ServiceLocator.registerService(RequestService.class, new ServerApiExecutor());
        SignInServer.getInstance().addUser("alice", "digest-of-secret", 42L);
    }

    @After
    public void tearDown() {
        SignInServer.getInstance().clear();
    }

    @Test
    public void registeredUserIsSignedIn() throws Exception {
        signIn("alice", "digest-of-secret");
        assertNull(failure);
        assertNotNull(success);
        assertEquals(42L, success.account_id);
        assertTrue(!TextUtils.isEmpty(success.access_token) && !TextUtils.isEmpty(success.refresh_token));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        signIn("alice", "digest-of-other");
        assertNull(success);
        assertNotNull(failure);
        assertEquals("invalid_grant", failure.errorCode);
    }

    @Test
    public void replyStillAskedToBeRetriedAfterTheThirdPassReachesTheCallback() throws Exception {
        final int[] passes = {0};
        ServiceLocator.registerService(RequestService.class, new ServerApiExecutor() {
            @Override
            protected void configureApiExecutor(RequestTask apiExecutor) {
                apiExecutor.handleResponse(new OAuth2GatewayHandler() {
                    @Override
                    public <E> Pair<Boolean, ApiResult> convert(ApiResult2 response, Class<E> responseClazz) {
                        passes[0]++;
                        return new Pair<Boolean, ApiResult>(true, super.convert(response, responseClazz).second);
                    }
                });
            }
        });
        signIn("alice", "digest-of-secret");
        assertEquals(3, passes[0]);
        assertNull(failure);
        assertNotNull(success);
        assertEquals(42L, success.account_id);
    }

    private void signIn(String user, String passwordDigest) throws InterruptedException {
        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .addParam("grant_type", "password")
                .addParam("username", user)
                .addParam("password", passwordDigest)
                .addParam("hash_type", "SM3")
                .build();
        new OAuthClient().requestAuth(request, new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                success = response;
            }

            @Override
            public void onFailure(ErrorResult error) {
                failure = error;
            }
        });
        // The request runs on the IO executor; its result is posted to the main thread.
        for (int i = 0; i < 3000 && success == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
