package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;

import com.alibaba.android.dingtalkim.models.GroupRingObject;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Group sound: a group's ring is found by its id in the ring configuration stored on the device,
 * with its sound and the name of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRingManager2Test {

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
    public void ringIsFoundByIdInTheStoredConfiguration() throws Exception {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "sp_key_group_ring",
                "{\"types\":[{\"typeId\":\"t1\",\"names\":\"Classic\"},{\"typeId\":\"t2\",\"names\":\"Festive\"}],"
                        + "\"rings\":[{\"ringId\":\"r1\",\"names\":\"Bell\",\"mediaIdAndroid\":\"m1\",\"typeId\":\"t1\"},"
                        + "{\"ringId\":\"r2\",\"names\":\"Drum\",\"mediaIdAndroid\":\"m2\",\"typeId\":\"t2\"},"
                        + "{\"ringId\":\"r3\",\"names\":\"Gong\",\"mediaIdAndroid\":\"m3\",\"typeId\":\"t2\"}]}");

        final AtomicReference<GroupRingObject> found = new AtomicReference<>();
        final boolean[] answered = {false};
        GroupRingManager2.getInstance().getRingById("r3", new DataListener2<GroupRingObject>() {
            @Override
            public void onDataReceived(GroupRingObject data) {
                found.set(data);
                answered[0] = true;
            }

            @Override
            public void onException(String errorCode, String genericErrorMessage) {
                answered[0] = true;
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
        for (int i = 0; i < 3000 && !answered[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(answered[0]);
        GroupRingObject ring = found.get();
        assertEquals("Gong", ring.ringName);
        assertEquals("m3", ring.mediaId);
        assertEquals("Festive", ring.typeName);
        assertFalse(ring.typeFirst);
    }
}
