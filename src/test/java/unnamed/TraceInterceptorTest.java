package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.alibaba.dinggov.debug.DingDebuger;
import com.alibaba.dinggov.debug.network.core.NetworkRecord;
import com.alibaba.dinggov.foundation.network.NetworkRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.signin.SignInServer;

/**
 * The debug network trace: with TraceInterceptor registered (DingDebuger does it), a request sent
 * through NetworkCallExecutor is recorded with its URL, method, status and response body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TraceInterceptorTest {

    @After
    public void tearDown() {
        SignInServer.getInstance().clear();
        NetworkRecordStore.getInstance().clear();
    }

    @Test
    public void sentRequestIsRecorded() {
        AppRuntime.init(RuntimeEnvironment.getApplication(), new AppConfig());
        NetworkRecordStore.getInstance().clear();
        // Registers the trace interceptor once a process, as the app's debug tools start it.
        DingDebuger.getInstance();
        SignInServer.getInstance().addUser("bob", "pw", 7L);

        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl("https://login.example")
                .setPath("/rpc/oauth2/access_token.json")
                .addParam("grant_type", "password")
                .addParam("username", "bob")
                .addParam("password", "pw")
                .build();
        NetworkCallExecutor<Object> executor = new NetworkCallExecutor<>();
        executor.setInterceptor(new OAuth2GatewayHandler());
        ApiResult<Object> result = executor.execute(request, Object.class);
        assertNotNull(result.getModel());

        NetworkRecord record = null;
        for (NetworkRecord r : NetworkRecordStore.getInstance().getRecords()) {
            if ("https://login.example/rpc/oauth2/access_token.json".equals(r.mRequest.url)) {
                assertNull("recorded once", record);
                record = r;
            }
        }
        assertNotNull(record);
        assertEquals("POST", record.mRequest.method);
        assertEquals(200, record.mResponse.status);
        assertTrue(record.mResponseBody.contains("\"account_id\":7"));
    }

    /** An interceptor that asks for a resend (a refreshed token): the caller gets the resent request's answer. */
    @Test
    public void resentRequestsAnswerReachesTheCaller() {
        AppRuntime.init(RuntimeEnvironment.getApplication(), new AppConfig());
        SignInServer.getInstance().addUser("bob", "pw", 7L);
        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl("https://login.example")
                .setPath("/rpc/oauth2/access_token.json")
                .addParam("grant_type", "password")
                .addParam("username", "bob")
                .addParam("password", "pw")
                .build();
        final int[] answers = {0};
        NetworkCallExecutor<Object> executor = new NetworkCallExecutor<>();
        executor.setInterceptor(new OAuth2GatewayHandler() {
            @Override
            public <E> Pair<Boolean, ApiResult> convert(ApiResult2 response, Class<E> responseClazz) {
                // The first answer says the token was refreshed and the request must go again.
                if (answers[0]++ == 0) {
                    return new Pair<Boolean, ApiResult>(true, new ApiResult(new ServerErrorMessage()));
                }
                return super.convert(response, responseClazz);
            }
        });
        ApiResult<Object> result = executor.execute(request, Object.class);
        assertEquals(2, answers[0]);
        assertNotNull(result.getModel());
        assertNull(result.getError());
    }
}
