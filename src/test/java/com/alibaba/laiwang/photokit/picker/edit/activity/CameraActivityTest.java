package com.alibaba.laiwang.photokit.picker.edit.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera screen opens on the device's back camera and shows its views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraActivityTest {

    @Test
    public void cameraScreenOpens() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(unnamed.R.id.camera_region));
        controller.pause().stop().destroy();
    }
}
