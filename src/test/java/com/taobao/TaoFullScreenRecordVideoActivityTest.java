package com.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class TaoFullScreenRecordVideoActivityTest {

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holding the record button records a clip; OK (so worded) merges the clips and hands back the video. */
    @Test
    public void holdToRecordAClipThenFinish() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("minDuration", 1000).putExtra("maxDuration", 10000);
        TaoFullScreenRecordVideoActivity activity =
                Robolectric.buildActivity(TaoFullScreenRecordVideoActivity.class, intent).setup().get();
        SurfaceView cameraView = activity.findViewById(R.id.camera_view);
        for (SurfaceHolder.Callback callback : shadowOf(cameraView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(cameraView.getHolder());
        }

        View record = activity.findViewById(R.id.iv_Recorder);
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        touch(record, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.TextView ok = activity.findViewById(R.id.iv_ok);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getIntExtra("videoDuration", 0) >= 1000);
        String video = result.getCharSequenceExtra("tempVideoPath").toString();
        assertTrue(new String(Files.readAllBytes(new File(video).toPath()), "UTF-8").startsWith("temp_0.mp4 "));
    }

    /** A press too short for a clip keeps no clip: nothing to delete or finish. */
    @Test
    public void tooShortPressKeepsNoClip() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TaoFullScreenRecordVideoActivity activity =
                Robolectric.buildActivity(TaoFullScreenRecordVideoActivity.class, new Intent()).setup().get();
        SurfaceView cameraView = activity.findViewById(R.id.camera_view);
        for (SurfaceHolder.Callback callback : shadowOf(cameraView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(cameraView.getHolder());
        }
        View record = activity.findViewById(R.id.iv_Recorder);
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        touch(record, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.iv_ok).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete_last_clip).getVisibility());
    }
}
