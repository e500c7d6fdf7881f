package com.alibaba.mobileim.kit.photodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.R;

/** Cropping a picture in the photo editor hands the edited file back to whoever opened it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDealActivityTest {

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void cropsThePictureAndBroadcastsTheEditedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "photo-deal-source.png");
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Intent[] result = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter("action_edit_picture_change"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoDealActivity.start(host, source.getPath());
        Intent opened = shadowOf(host).getNextStartedActivity();
        ActivityController<PhotoDealActivity> controller = Robolectric.buildActivity(PhotoDealActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(true);
        PhotoDealActivity activity = controller.get();
        final ActionImageView image = (ActionImageView) activity.findViewById(R.id.main_image);
        idleUntil(() -> image.isReady() && image.getMode() == 1);
        assertTrue(image.isReady());

        // Crop mode: drag the frame's bottom right corner halfway in, apply the crop, then send.
        activity.findViewById(R.id.deal_crop).performClick();
        final CropImageView crop = (CropImageView) activity.findViewById(R.id.crop);
        idleUntil(() -> crop.getWidth() > 0);
        crop.draw(new Canvas(Bitmap.createBitmap(Math.max(1, crop.getWidth()), Math.max(1, crop.getHeight()), Bitmap.Config.ARGB_8888)));
        RectF frame = crop.getCropRect();
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, frame.right, frame.bottom));
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, frame.centerX(), frame.centerY()));
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, frame.centerX(), frame.centerY()));
        assertEquals(4, image.getMode());
        activity.findViewById(R.id.send_button).performClick();   // applies the crop
        activity.findViewById(R.id.send_button).performClick();   // saves and hands back
        idleUntil(() -> result[0] != null);

        assertNotNull(result[0]);
        assertEquals(source.getPath(), result[0].getStringExtra("intent_key_original_path"));
        Bitmap edited;
        try (FileInputStream in = new FileInputStream(result[0].getStringExtra("intent_key_repath_url"))) {
            edited = BitmapFactory.decodeStream(in);
        }
        assertNotNull(edited);
        assertTrue(edited.getWidth() < 400 && edited.getHeight() < 300);
        assertTrue(activity.isFinishing());
    }
}
