package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.obvivex.emmsdk.server.EmmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Fetching the policies: the client posts its policy-list request to the device-management server,
 * which keeps the report and answers with the app strategy and account settings put into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReplyParserTest {

    @Test
    public void policyPutIntoTheServerReachesTheClientAndTheRequestIsKept() throws Exception {
        int command = 3001;
        EmmServer server = new EmmServer();
        server.putReply(command, "<Response><Result>1</Result><FlowNum>42</FlowNum>"
                + "<UserInfo><userName>alice</userName><PwdDuration>30</PwdDuration><ShortUdid>u7</ShortUdid></UserInfo>"
                + "<AppliStra><Item><StraID>12</StraID><BlackList><App Type=\"1\"><PkgName>com.example.game</PkgName>"
                + "<ExcuteAction>2</ExcuteAction></App></BlackList></Item></AppliStra></Response>");
        RequestClient client = new RequestClient(server, "http://user.invalid/emm", "http://mam.invalid/emm");

        byte[] body = new ProfileListRequest(command, new RequestParams2(), RuntimeEnvironment.getApplication())
                .getRequestData();
        client.send(PacketCodec.buildPacket(command, body));
        ReplyInfo reply = new ReplyParser().parse(command, client.getResponse().data);

        assertEquals(1, reply.operInfo.result);
        assertEquals(42, reply.operInfo.flowNum);
        assertEquals("alice", reply.userInfo.userName);
        assertEquals(30, reply.userInfo.PwdDuration);
        assertEquals("u7", reply.userInfo.ShortUdid);
        assertEquals("com.example.game", reply.appStra.items.get(0).blackList.appPkgList.get(0).pkgName);
        assertEquals(2, reply.appStra.items.get(0).blackList.appPkgList.get(0).excuteAction);

        EmmServer.Report report = server.getReports().get(0);
        assertEquals(command, report.command);
        assertEquals("http://mam.invalid/emm", report.url);
        assertTrue(report.text, report.text.contains("Profilelist"));
    }
}
