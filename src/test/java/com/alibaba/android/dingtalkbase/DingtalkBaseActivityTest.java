package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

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

    /** A page that closes while the next one waits to show its loading leaves that loading to show. */
    @Test
    public void theNextPagesLoadingShowsThoughTheLastPageCloses() {
        previous = Locale.getDefault();
        ActivityController<DingtalkBaseActivity> last = Robolectric.buildActivity(DingtalkBaseActivity.class);
        last.get().setTheme(unnamed.R.style.Theme_AppCompat_Light);
        last.setup();
        ActivityController<DingtalkBaseActivity> next = Robolectric.buildActivity(DingtalkBaseActivity.class);
        next.get().setTheme(unnamed.R.style.Theme_AppCompat_Light);
        next.setup();

        next.get().showDefaultLoadingDelayed(300);
        last.pause().stop().destroy();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
