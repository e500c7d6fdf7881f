package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.uikit.widget.activity.ImagePreviewActivity;
import com.alibaba.taurus.xuexixingshui.activity.LoginActivity;
import com.alipay.mobile.nebulacore.android.AndroidWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.signin.SignInServer;
import unnamed.DingSecretManager;
import unnamed.R;
import unnamed.ResourceIds7;
import unnamed.SessionManager;

/** The signed-in home screen: its tabs show an icon each, and a page's image preview shows where it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class HomeActivityArtTest {

    /** The session is static: the next test starts logged out. */
    @After
    public void signOut() {
        SessionManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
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

    private static HomeActivity signIn(String account, long uid) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        SignInServer.getInstance().addUser(account, DingSecretManager.getInstance().digestData("right"), uid);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(ResourceIds7.id.account)).setText(account);
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText("right");
        login.findViewById(ResourceIds7.id.login).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An image shown in the view with a size of its own and on the screen. */
    private static boolean showsIconWithSize(View view) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null) {
            ImageView icon = (ImageView) view;
            return icon.getDrawable().getIntrinsicWidth() > 0 && icon.getDrawable().getIntrinsicHeight() > 0
                    && icon.getWidth() > 0 && icon.getHeight() > 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsIconWithSize(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachTabShowsAnIconWithASize() throws InterruptedException {
        HomeActivity home = signIn("zhao", 7301L);
        TabLayout tabs = home.findViewById(R.id.home_bottom_tab_layout);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertTrue("tab " + i, showsIconWithSize(tabs.getTabAt(i).getCustomView()));
        }
    }

    @Test
    public void aPagesImagePreviewShowsWhichImageOfHowMany() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = signIn("qian", 7302L);
        TabLayout tabs = home.findViewById(R.id.home_bottom_tab_layout);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        AndroidWebView.WebViewEx page = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                page = find(f.getView(), AndroidWebView.WebViewEx.class);
            }
        }
        page.dispatch("previewImage", "{\"urls\":[\"file:///a.png\",\"file:///b.png\",\"file:///c.png\"],"
                + "\"current\":\"file:///b.png\"}", "cb1");
        Intent preview = nextStarted(app);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());

        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tv_index)).getText().toString();
        assertTrue(shown, shown.matches("\\D*2\\D+3\\D*"));
    }

    /** Recreated from saved state (rotation, process restore), the home shows one page, not the old one under the new. */
    @Test
    public void aRecreatedHomeShowsOnePage() throws InterruptedException {
        signIn("sun", 7303L);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
