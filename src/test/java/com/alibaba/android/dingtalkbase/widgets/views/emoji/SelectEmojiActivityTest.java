package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.GridView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;

import unnamed.EmotionCallback;
import unnamed.EmotionInfo;
import unnamed.EmotionManager3;
import unnamed.EmotionTabModel;
import unnamed.R;

/**
 * The working-status emoji picker offers the dynamic emoji only when the caller asks for them and
 * the dynamic set is on; a tap hands the pick back and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectEmojiActivityTest {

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
    }

    @Before
    public void setUp() {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    @After
    public void tearDown() {
        EmotionManager3.getInstance().setCallback(null);
    }

    private SelectEmojiActivity open(boolean workingStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectEmojiActivity.class)
                .putExtra(SelectEmojiActivity.INTENT_KEY_WORKING_STATUS_FLAG, workingStatus);
        ActivityController<SelectEmojiActivity> controller = Robolectric.buildActivity(SelectEmojiActivity.class, intent);
        return controller.setup().get();
    }

    private static void enableDynamicSet() {
        EmotionManager3.getInstance().setCallback(new EmotionCallback() {
            @Override public List<EmotionInfo> getItems() { return Collections.emptyList(); }
            @Override public boolean isEnabled() { return true; }
            @Override public EmotionTabModel getEmotionPack() { return null; }
        });
    }

    @Test
    public void picksADynamicEmojiAndReturnsIt() {
        enableDynamicSet();
        SelectEmojiActivity activity = open(true);
        GridView grid = (GridView) activity.findViewById(R.id.emoji_grid);

        assertEquals(SelectEmojiActivity.dynamicEmojiNames.length, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offersNoDynamicEmojiWhenTheSetIsOff() {
        SelectEmojiActivity activity = open(true);
        GridView grid = (GridView) activity.findViewById(R.id.emoji_grid);

        assertEquals(0, grid.getAdapter().getCount());
    }
}
