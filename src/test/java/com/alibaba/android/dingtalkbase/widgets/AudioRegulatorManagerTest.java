package com.alibaba.android.dingtalkbase.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;

/** The chat's voice regulator takes audio focus before a recording, so other players pause. */
@RunWith(RobolectricTestRunner.class)
public class AudioRegulatorManagerTest {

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
        @Override public AudioManager genAudioManager() {
            return (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Test
    public void requestAudioFocusTakesTransientFocus() {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);

        AudioRegulatorManager.create(RuntimeEnvironment.getApplication()).requestAudioFocus();

        ShadowAudioManager.AudioFocusRequest request =
                shadowOf(context.genAudioManager()).getLastAudioFocusRequest();
        assertNotNull(request);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint);
    }
}
