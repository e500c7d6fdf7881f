package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.alibaba.dinggov.bundle.base.BaseBizServiceResponse;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.config.EnvConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The staff lookup: StaffLoader asks the cache, then the registered OrganizationStaffApi
 * (StaffRemoteService), whose server answer is given by a RequestSender standing in for the wire.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffLoaderTest {

    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ServiceLocator.registerService(ConfigProvider.class, new ConfigProvider() {
            @Override
            public EnvConfig getEnvConfig() {
                return type -> "https://gateway.test";
            }

            @Override
            public String getConfig(String key) {
                return null;
            }

            @Override
            public String getDefaultHomePage() {
                return null;
            }
        });
        ServiceLocator.registerService(RequestSender.class, new RequestSender() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback) {
                paths.add(request.getPath());
                BaseBizServiceResponse response = new BaseBizServiceResponse();
                response.success = true;
                response.data = "{\"account\":{\"nickName\":\"Li Lei\",\"id\":" + request.getParams().get("accountId") + "}}";
                ((ApiCallback<BaseBizServiceResponse>) callback).onSuccess(response);
                return null;
            }
        });
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void getStaffFetchesAMissFromTheServerAndThenServesItFromTheCache() {
        StaffDetailQuery remoteOnMiss = new StaffDetailQuery.Builder().withAccountId(4242L).withTenantId(7L)
                .withDetail(true).withStrategy(0).build();
        Staff[] got = new Staff[1];
        new StaffLoader().getStaff(remoteOnMiss, callback(got));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertNotNull(got[0]);
        assertEquals(4242L, got[0].getAccountId());
        assertEquals("Li Lei", got[0].getName());
        assertEquals(1, paths.size());

        StaffDetailQuery localOnly = new StaffDetailQuery.Builder().withAccountId(4242L).withTenantId(7L)
                .withDetail(true).withStrategy(1).build();
        got[0] = null;
        new StaffLoader().getStaff(localOnly, callback(got));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(4242L, got[0].getAccountId());
        assertEquals(1, paths.size());
    }

    @Test
    public void localOnlyMissFailsWithoutAskingTheServer() {
        StaffDetailQuery localOnly = new StaffDetailQuery.Builder().withAccountId(99L).withTenantId(7L)
                .withStrategy(1).build();
        ErrorResult[] error = new ErrorResult[1];
        Staff[] got = new Staff[1];
        new StaffLoader().getStaff(localOnly, new ApiCallback<Staff>() {
            @Override
            public void onSuccess(Staff staff) {
                got[0] = staff;
            }

            @Override
            public void onFailure(ErrorResult e) {
                error[0] = e;
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertNull(got[0]);
        assertEquals("-1", error[0].errorCode);
        assertEquals(0, paths.size());
    }

    private static ApiCallback<Staff> callback(Staff[] got) {
        return new ApiCallback<Staff>() {
            @Override
            public void onSuccess(Staff staff) {
                got[0] = staff;
            }

            @Override
            public void onFailure(ErrorResult error) {
                throw new AssertionError(error.errorCode + " " + error.errorMsg);
            }
        };
    }
}
