package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.taobao.taopai.business.SocialRecordVideoActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordManagerTest {

    /** The app context the Application hands to DingtalkBase (the trace log reads it). */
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
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Before
    public void setUp() {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    /** The chat opens the recorder with its limits in whole seconds (the minimum raised to 3) and the material. */
    @Test
    public void chatOpensTheRecorderWithItsLimitsAndMaterial() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        VideoRecordManager.getInstance().startRecording(chat, 7, 1, 15999, 1000, true, false, "m7");

        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(7, started.requestCode);
        assertEquals(SocialRecordVideoActivityV2.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=15&min_import_duration=3"
                + "&back_camera=0&record_decals_off=1&record_filter_off=0&material_id=m7&biz_scene=dingtalk"
                + "&return_page=merge&video_pick_off=1&record_music_off=1&record_preview_off=1&face_reshaper_off=1"
                + "&dlc_channel_code=134", intent.getData().toString());
    }
}
