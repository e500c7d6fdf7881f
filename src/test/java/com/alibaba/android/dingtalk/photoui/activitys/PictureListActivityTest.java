package com.alibaba.android.dingtalk.photoui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.GridView;

import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.google.gson.Gson;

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
import unnamed.R;

/**
 * The picture list shows the pictures it is given, in a grid; with nothing to show it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureListActivityTest {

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

    private static PhotoObject picture(String path) {
        PhotoObject photo = new PhotoObject();
        photo.url = path;
        return photo;
    }

    private PictureListActivity open(Intent intent) {
        ActivityController<PictureListActivity> controller = Robolectric.buildActivity(PictureListActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void showsTheGivenPicturesInAGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class)
                .putExtra("photoList", new PhotoObject[]{picture("file:///sdcard/a.jpg"), picture("file:///sdcard/b.jpg")});
        PictureListActivity activity = open(intent);

        GridView grid = (GridView) activity.findViewById(R.id.gv_pic);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void closesWithNothingToShow() {
        PictureListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewsThePicturesOfTheNewIntent() {
        ActivityController<PictureListActivity> controller = Robolectric.buildActivity(PictureListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class)
                        .putExtra("photoList", new PhotoObject[]{picture("file:///sdcard/a.jpg"), picture("file:///sdcard/b.jpg")})).setup();
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class)
                .putExtra("photoList", new PhotoObject[]{picture("file:///sdcard/c.jpg")})
                .putExtra("showOrigin", true));
        PictureListActivity activity = controller.get();

        GridView grid = (GridView) activity.findViewById(R.id.gv_pic);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertTrue(preview.getBooleanExtra("showOrigin", false));
        assertEquals(1, ((Object[]) preview.getSerializableExtra("photoList")).length);
    }
}
