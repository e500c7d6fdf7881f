package com.alibaba.taurus.account;

import static com.alibaba.taurus.account.AccountScreens.digest;
import static com.alibaba.taurus.account.AccountScreens.idle;
import static com.alibaba.taurus.account.AccountScreens.nextStarted;
import static com.alibaba.taurus.account.AccountScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.signin.SignInServer;
import unnamed.IMService;
import unnamed.ServiceLocator;
import unnamed.SessionManager;

/** The account jobs as a user reaches them, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class AccountJobsTest {
    private final SignInServer server = SignInServer.getInstance();

    @After
    public void tearDown() {
        server.clear();
        SessionManager.getInstance().logout();
    }

    @Test
    public void signInKeepsTheRealmAndLogsTheImEngineIn() throws InterruptedException {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server.addUser("wang", digest("right"), 6101L).realm(31L, "county");
        signIn("wang", "right");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("31", SessionManager.getInstance().getRealmId());
        IMService im = ServiceLocator.getService(IMService.class);
        for (int i = 0; i < 40 && !im.isLogin(); i++) {
            idle(50);
        }
        assertTrue(im.isLogin());
    }
}
