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
 * The server asks where the device is (push cmd 2): with a fix taken within the interval, the last fix is
 * reported (command 3005) with its coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocationReportTaskTest {

    /** The push manager keeps the first Application it is given: each test starts and leaves it unset. */
    @Before
    @After
    public void forgetPushManager() {
        ReflectionHelpers.setStaticField(PushCommandManager.class, "instance", null);
    }

    @Test
    public void locatePushReportsTheLastFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ServiceLocator4.isInitialized(app);
        final EmmServer server = new EmmServer();
        server.putReply(3005, "<Response><Result>1</Result></Response>");
        ReflectionHelpers.setStaticField(EmmSdkManager.class, "httpClientFactory", new HttpClientProvider() {
            @Override
            public HttpClient getHttpClient() {
                return server;
            }
        });
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        prefs.putString("location_time", TimeUtils.currentDateTime());
        prefs.putString("latitude_key", "30.27");
        prefs.putString("longitude_key", "120.15");

        PushCommandManager.getInstance(app).analyzeJson("{\"version\":\"v2\",\"header\":{\"cmd\":[\"2\"],"
                + "\"flownum\":\"f2\",\"version\":\"v2\",\"cmdnum\":\"1\"},\"body\":{}}");

        List<EmmServer.Report> reports = server.getReports();
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            reports = server.getReports();
        }
        assertEquals(1, reports.size());
        assertEquals(3005, reports.get(0).command);
        assertTrue(reports.get(0).text, reports.get(0).text.contains("120.15"));
        assertTrue(reports.get(0).text, reports.get(0).text.contains("30.27"));
    }
}
