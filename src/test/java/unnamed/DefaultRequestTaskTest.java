package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.obvivex.emmsdk.receiver.PackageReceiver;
import com.obvivex.emmsdk.server.EmmServer;

import org.apache.http.client.HttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The server's next command is run by the default request task: a package installed on the device makes the
 * client send command 3107 to the device-management server, and the command the server names in its reply
 * (NextCommand) is sent after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DefaultRequestTaskTest {

    @Test
    public void packageInstalledIsReportedAndTheServersNextCommandFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        final EmmServer server = new EmmServer();
        server.putReply(3107, "<Response><Result>1</Result><NextCommand>12003</NextCommand></Response>");
        ReflectionHelpers.setStaticField(EmmSdkManager.class, "httpClientFactory", new HttpClientProvider() {
            @Override
            public HttpClient getHttpClient() {
                return server;
            }
        });

        new PackageReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));

        List<EmmServer.Report> reports = server.getReports();
        for (int i = 0; i < 600 && reports.size() < 2; i++) {
            Thread.sleep(50);
            reports = server.getReports();
        }
        assertEquals(2, reports.size());
        assertEquals(3107, reports.get(0).command);
        assertTrue(reports.get(0).text, reports.get(0).text.contains("protocol_version"));
        assertTrue(reports.get(1).text, reports.get(1).text.contains("\"type\":12003"));
    }
}
