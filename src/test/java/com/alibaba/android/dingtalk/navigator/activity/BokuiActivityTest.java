package com.alibaba.android.dingtalk.navigator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PatternMatcher;

import com.alibaba.android.dingtalk.photoui.activitys.PictureListActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;

/**
 * A link the app is opened with goes to the screen that serves its path, and the trampoline closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BokuiActivityTest {

    static class TestAppContext extends BaseAppContext {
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
        @Override public Locale getLocale() { return Locale.US; }
        @Override public Locale getSystemLocale() { return Locale.US; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
        @Override public boolean isOnCreateDone() { return true; }
    }

    @Before
    public void setUp() {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    @Test
    public void opensTheScreenOfTheLinkAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // the trampoline takes every app:// link as a unified jump
        ComponentName trampoline = new ComponentName(app, BokuiActivity.class);
        packageManager.addActivityIfNotPresent(trampoline);
        IntentFilter jump = new IntentFilter(Intent.ACTION_VIEW);
        jump.addCategory(Intent.CATEGORY_DEFAULT);
        jump.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
        jump.addDataScheme("app");
        packageManager.addIntentFilterForActivity(trampoline, jump);
        // the picture list serves one path
        ComponentName pictures = new ComponentName(app, PictureListActivity.class);
        packageManager.addActivityIfNotPresent(pictures);
        IntentFilter page = new IntentFilter(Intent.ACTION_VIEW);
        page.addCategory(Intent.CATEGORY_DEFAULT);
        page.addDataScheme("app");
        page.addDataAuthority("client", null);
        page.addDataPath("/page/pictures", PatternMatcher.PATTERN_LITERAL);
        packageManager.addIntentFilterForActivity(pictures, page);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://client/page/pictures?from=test"));
        link.setComponent(trampoline);
        BokuiActivity activity = Robolectric.buildActivity(BokuiActivity.class, link).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/page/pictures", started.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aViewIntentWithoutLinkCloses() {
        BokuiActivity activity = Robolectric.buildActivity(BokuiActivity.class, new Intent(Intent.ACTION_VIEW)).create().get();
        assertTrue(activity.isFinishing());
    }
}
