package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;

/**
 * The base screen every part extends opens in the process's current language (the one the app
 * switched to), even when its resources came up in another, and, on a phone, in portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class DingtalkBaseActivityTest {

    /** The app context the Application would hand to DingtalkBase. */
    static class ChosenLocaleContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.FRANCE; }
        @Override public Locale getSystemLocale() { return Locale.US; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Before
    public void setUp() {
        ChosenLocaleContext context = new ChosenLocaleContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    @After
    public void tearDown() {
        Locale.setDefault(previous);
    }

    private Locale previous;

    @Test
    public void opensInTheCurrentLanguageAndInPortrait() {
        previous = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        ActivityController<DingtalkBaseActivity> controller = Robolectric.buildActivity(DingtalkBaseActivity.class);
        controller.get().setTheme(unnamed.R.style.Theme_AppCompat_Light);
        DingtalkBaseActivity activity = controller.setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(Locale.GERMANY, activity.getResources().getConfiguration().getLocales().get(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
