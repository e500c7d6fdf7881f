package com.alibaba.taurus.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.taurus.xuexixingshui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DingSecretManager;
import unnamed.ResourceIds7;

/** What the account tests do as a user: open screens, type, tap, and wait for the app. */
public final class AccountScreens {

    private AccountScreens() {
    }

    public static String digest(String password) {
        return DingSecretManager.getInstance().digestData(password);
    }

    /** Lets the app's threads and main looper run for about ms milliseconds. */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the app starts, waiting up to thirty seconds. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen was started", next);
        return next;
    }

    /** The screen the app started next, created as Android would. */
    public static Activity openNext() throws Exception {
        Intent intent = nextStarted();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        return activity;
    }

    /** The text of the next toast, waiting up to thirty seconds. */
    public static String toast() throws InterruptedException {
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(50);
        }
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    public static LoginActivity openLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Types the account and password into the login screen and taps sign in. */
    public static LoginActivity signIn(String account, String password) throws InterruptedException {
        LoginActivity login = openLogin();
        if (login.findViewById(ResourceIds7.id.account) == null) {   // it opens as last signed in
            tap(login, ResourceIds7.id.tv_login_by_account);
        }
        type(login, ResourceIds7.id.account, account);
        type(login, ResourceIds7.id.password, password);
        ShadowToast.reset();
        login.findViewById(ResourceIds7.id.login).performClick();
        return login;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** Taps the view that shows this text, as a user finds a button by its words. */
    public static void tapText(Activity activity, String text) throws InterruptedException {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view under root that shows this text, or the row holding it that takes the tap. */
    public static void tapText(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(100);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
