package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.wukong.Callback;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Sending picked photos to the chat: the picked video goes through the compression worker, and
 * the results reach the chat's action in the order the user picked them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSenderTest {

    /** Compresses a video into "<path>.small.mp4". */
    static class Shrinker implements VideoCompressWorker {
        @Override
        public void compress(Activity activity, String path, String thumbPath, Callback<PhotoPickResult> callback) {
            PhotoPickResult result = new PhotoPickResult();
            result.type = 1;
            result.originUrl = path;
            result.url = path + ".small.mp4";
            result.isCompressed = true;
            callback.onSuccess(result);
        }

        @Override
        public void onDestroy(Activity activity) {
        }
    }

    /** Compresses like Shrinker, but a video finishes only when finishAll runs, last picked first. */
    static class LateShrinker extends Shrinker {
        final List<Runnable> pending = new ArrayList<>();

        @Override
        public void compress(final Activity activity, final String path, final String thumbPath, final Callback<PhotoPickResult> callback) {
            pending.add(new Runnable() {
                @Override
                public void run() {
                    LateShrinker.super.compress(activity, path, thumbPath, callback);
                }
            });
        }

        void finishAll() {
            for (int i = pending.size() - 1; i >= 0; i--) {
                pending.get(i).run();
            }
        }
    }

    /** The app context the Application would hand to DingtalkBase (the send path logs with its user). */
    static class SignedInContext extends BaseAppContext {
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

    @Test
    public void sendsThePickedPhotosInPickOrder() {
        SignedInContext appContext = new SignedInContext();
        appContext.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(appContext);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("test.chat.pictures"));

        ImageItem picture = new ImageItem(0, "/sdcard/DCIM/a.jpg", null, 10L, 2L);
        ImageItem video = new ImageItem(1, "/sdcard/DCIM/b.mp4", "/sdcard/DCIM/b.jpg", 20L, 1L);
        new ImageSender(activity, new Shrinker(), "test.chat.pictures", 7, false, null, null)
                .send(Arrays.asList(picture, video), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        ArrayList<String> ids = heard.get(0).getStringArrayListExtra("choose_picture_ids");
        assertNotNull(ids);
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.mp4.small.mp4"), ids);
        assertEquals(7, heard.get(0).getIntExtra("activity_identify", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendsPickedVideosInPickOrder() {
        SignedInContext appContext = new SignedInContext();
        appContext.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(appContext);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("test.chat.pictures"));

        ImageItem first = new ImageItem(1, "/sdcard/DCIM/a.mp4", "/sdcard/DCIM/a.jpg", 10L, 2L);
        ImageItem second = new ImageItem(1, "/sdcard/DCIM/b.mp4", "/sdcard/DCIM/b.jpg", 20L, 1L);
        LateShrinker shrinker = new LateShrinker();
        new ImageSender(activity, shrinker, "test.chat.pictures", 7, false, null, null)
                .send(Arrays.asList(first, second), true);
        shrinker.finishAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.mp4.small.mp4", "/sdcard/DCIM/b.mp4.small.mp4"),
                heard.get(0).getStringArrayListExtra("choose_picture_ids"));
    }
}
