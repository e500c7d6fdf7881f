package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvivex.emmsdk.server.EmmServer;

import org.apache.http.client.HttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A time fence pushed by the device-management server: the device is inside its hours, so the fence's
 * strategy applies it on entry and reports the entry (command 3017, event IN) to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TimeFenceStrategyTest {

    /** The push manager keeps the first Application it is given: each test starts and leaves it unset. */
    @Before
    @After
    public void forgetPushManager() {
        ReflectionHelpers.setStaticField(PushCommandManager.class, "instance", null);
    }

    @Test
    public void deviceInsideTheFenceHoursEntersTheFenceAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ServiceLocator4.isInitialized(app);
        final EmmServer server = new EmmServer();
        server.putReply(3017, "<Response><Result>1</Result></Response>");
        ReflectionHelpers.setStaticField(EmmSdkManager.class, "httpClientFactory", new HttpClientProvider() {
            @Override
            public HttpClient getHttpClient() {
                return server;
            }
        });

        String timeFence = "{\"policyId\":\"p43\",\"timeFence\":{\"effectiveDate\":\"2000-01-01\",\"expiredDate\":\"2099-12-31\","
                + "\"unit\":[{\"type\":\"1\",\"day\":\"1,2,3,4,5,6,7\",\"startTime\":\"00:00\",\"endTime\":\"23:59\"}]}}";
        PushCommandManager.getInstance(app).analyzeJson("{\"version\":\"v2\",\"header\":{\"cmd\":[\"43\"],"
                + "\"flownum\":\"f43\",\"version\":\"v2\",\"cmdnum\":\"1\"},\"body\":{\"timeFencePolicy\":" + timeFence + "}}");

        List<EmmServer.Report> reports = server.getReports();
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            reports = server.getReports();
        }
        assertEquals(1, reports.size());
        assertEquals(3017, reports.get(0).command);
        assertTrue(reports.get(0).text, reports.get(0).text.contains("\"eventType\":\"IN\""));
    }
}
