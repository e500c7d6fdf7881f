package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.R;

/**
 * Editing a group's description: the screen opens with the current text and gives back the
 * edited one when the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDescEditActivityTest {

    static class AppContext extends BaseAppContext {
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
        @Override public Locale getLocale() { return Locale.CHINA; }
        @Override public Locale getSystemLocale() { return Locale.CHINA; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 42L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Test
    public void givesBackTheEditedDescription() {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDescEditActivity.class);
        intent.putExtra("intent_key_group_desc", "Weekly sync");
        GroupDescEditActivity screen = Robolectric.buildActivity(GroupDescEditActivity.class, intent).setup().get();

        EditText input = screen.findViewById(R.id.et_content);
        assertEquals("Weekly sync", input.getText().toString());
        input.setText("Weekly sync, Mondays at ten");
        screen.onOptionsItemSelected(new RoboMenuItem(1));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Weekly sync, Mondays at ten", shadowOf(screen).getResultIntent().getStringExtra("intent_key_group_desc"));
    }
}
