package com.alibaba.taurus.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.taurus.xuexixingshui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppRuntime;
import unnamed.DingSecretManager;
import unnamed.ResourceIds7;

/** What the account tests do as a user: sign in from the login screen and wait for the app. */
public final class AccountScreens {

    private AccountScreens() {
    }

    /**
     * The install's gateway key and secret (the security guard's static store), which signs every
     * gateway call; put in as its operator would when the build carries none.
     */
    public static void provisionGatewayKey() {
        Application app = RuntimeEnvironment.getApplication();
        // The guard reads the store of the application the runtime first started with.
        SharedPreferences store = AppRuntime.getApplication().getSharedPreferences("security_guard_static", 0);
        if (!store.contains("extra_apiSecretOnline")) {
            store.edit().putString("extra_apiKeyOnline", "install-key").putString("extra_apiSecretOnline", "install-secret")
                    .putString("extra_apiKeyDaily", "install-key").putString("extra_apiSecretDaily", "install-secret").commit();
        }
        app.getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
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

    /** The next activity the app starts, waiting up to five seconds; null if none. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Types the account and password into the login screen and taps sign in. */
    public static LoginActivity signIn(String account, String password) {
        provisionGatewayKey();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(ResourceIds7.id.account)).setText(account);
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText(password);
        login.findViewById(ResourceIds7.id.login).performClick();
        return login;
    }
}
