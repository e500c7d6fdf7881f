package com.alibaba.taurus.xuexixingshui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.HomeActivity;
import com.alipay.mobile.nebulacore.android.AndroidWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.signin.SignInServer;
import unnamed.DingSecretManager;
import unnamed.R;
import unnamed.ResourceIds7;
import unnamed.SessionManager;

/**
 * The settings screen from the program's start: signed in, a home page asks for it (JS API openPage
 * "setting", the path SettingInterceptor rewrites) and its account-security row opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class SettingActivityTest {

    private static AndroidWebView.WebViewEx findPage(View view) {
        if (view instanceof AndroidWebView.WebViewEx) {
            return (AndroidWebView.WebViewEx) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AndroidWebView.WebViewEx found = findPage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent nextStarted(Application app) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aPageOpensSettingsAndAccountSecurityOpensFromIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        SignInServer.getInstance().addUser("wang", DingSecretManager.getInstance().digestData("right"), 6101L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(ResourceIds7.id.account)).setText("wang");
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText("right");
        login.findViewById(ResourceIds7.id.login).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The work tab's page (the one home loads at once) asks for the settings page.
        TabLayout tabs = home.findViewById(R.id.home_bottom_tab_layout);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        AndroidWebView.WebViewEx page = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                page = findPage(f.getView());
            }
        }
        page.dispatch("openPage", "{\"name\":\"setting\"}", "cb1");
        Intent settings = nextStarted(app);
        assertNotNull(settings);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // The row navigates from MainApp.getActivity(): null while no office document is open, so the
        // router starts the screen from the application.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.setting_account_security).performClick();
        Intent account = nextStarted(app);
        assertNotNull(account);
        assertEquals(AccountSecurityActivity.class.getName(), account.getComponent().getClassName());
        Robolectric.buildActivity(AccountSecurityActivity.class, account).setup();
        SessionManager.getInstance().logout();
    }
}
