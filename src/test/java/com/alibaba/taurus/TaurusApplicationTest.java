package com.alibaba.taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.activity.AccountSecurityActivity;
import com.alibaba.taurus.activity.ActivationActivity;
import com.alibaba.taurus.activity.ChangePasswordActivity;
import com.alibaba.taurus.activity.ChangePhoneActivity;
import com.alibaba.taurus.activity.FindPasswordActivity;
import com.alibaba.taurus.activity.ForgetPwdActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.ResetDevicePreConfirmActivity;
import com.alibaba.taurus.im.fragment.MessageFragment;
import com.alibaba.taurus.xuexixingshui.activity.LoginActivity;
import com.alibaba.taurus.xuexixingshui.fragments.H5Fragment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.signin.SignInServer;
import unnamed.DingSecretManager;
import unnamed.DingtalkBase;
import unnamed.IMService;
import unnamed.R;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;

/**
 * The program's start: the Application sets up the bundles and the router, and the launcher sends a
 * logged-out user to the login screen, which signs in against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class TaurusApplicationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Not the first start: a first release start switches the environment and restarts.
        app.getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
    }

    @Test
    public void coldStartLoggedOutShowsLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(ResourceIds7.id.account).isShown());
        assertTrue(login.findViewById(ResourceIds7.id.password).isShown());
    }

    @Test
    public void appFollowsItsCurrentActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertSame(login, AppStateTracker.getInstance().getCurrentActivity().get());
        assertEquals(AppStateTracker.AppState.FOREGROUND, AppStateTracker.getInstance().getAppState());
    }

    @Test
    public void accountScreensOpenFromTheirRoutes() {
        String[][] routes = {
                {"/account/account_activation.html", ActivationActivity.class.getName()},
                {"/account/change_password.html", ChangePasswordActivity.class.getName()},
                {"/account/change_phone.html", ChangePhoneActivity.class.getName()},
                {"/account/forget_password.html", ForgetPwdActivity.class.getName()},
                {"/account/find_password.html", FindPasswordActivity.class.getName()},
                {"/account/rest_device_confirm.html", ResetDevicePreConfirmActivity.class.getName()},
        };
        for (String[] route : routes) {
            Router.getInstance().build(route[0]).navigation(app);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(route[0], started);
            assertEquals(route[0], route[1], started.getComponent().getClassName());
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws InterruptedException {
        SignInServer.getInstance().addUser("zhang", DingSecretManager.getInstance().digestData("right"), 42L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) login.findViewById(ResourceIds7.id.account)).setText("zhang");
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText("wrong");
        login.findViewById(ResourceIds7.id.login).performClick();
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void appStartsTheImBundleAndTheAppContext() {
        assertNotNull(ServiceLocator.getService(IMService.class));
        assertEquals("com.alibaba.android.dingtalkbase.multidexsupport.RimetDDContext",
                DingtalkBase.getInstance().getDDContext().getClass().getName());
    }

    @Test
    public void signInShowsHomeWithItsTabsAndLogOutReturnsToLogin() throws InterruptedException {
        SignInServer.getInstance().addUser("li", DingSecretManager.getInstance().digestData("right"), 5101L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(ResourceIds7.id.account)).setText("li");
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText("right");
        login.findViewById(ResourceIds7.id.login).performClick();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLoginIn", false));
        assertTrue(SessionManager.getInstance().isLoggedIn());

        // Home: the five tabs of HomeTabProvider; each tab shows its own page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = home.findViewById(R.id.home_bottom_tab_layout);
        assertEquals(5, tabs.getTabCount());
        Set<Fragment> pages = new HashSet<>();
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    assertNull(shown);
                    shown = f;
                }
            }
            pages.add(shown);
            if (shown instanceof H5Fragment) {
                assertNotNull(((H5Fragment) shown).getH5Page());
            }
            if (i == 0) {
                assertTrue(shown instanceof MessageFragment);
            }
        }
        assertEquals(5, pages.size());

        // Log out from the account screen the Mine tab opens: the session ends and home hands over to login.
        AccountSecurityActivity account = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        account.findViewById(ResourceIds7.Id.item_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
