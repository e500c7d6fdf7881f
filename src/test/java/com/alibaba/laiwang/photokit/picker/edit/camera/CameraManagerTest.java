package com.alibaba.laiwang.photokit.picker.edit.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.hardware.Camera;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;

/**
 * The camera screen's driver: it opens the camera, shows the preview and lets the camera go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraManagerTest {

    @Test
    public void opensPreviewsAndReleasesTheCamera() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        CameraManager manager = new CameraManager(RuntimeEnvironment.getApplication());
        manager.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        manager.setPreviewDisplay(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        assertTrue(manager.isOpen());

        manager.startPreview();
        Camera camera = manager.getCamera();
        assertTrue(org.robolectric.Shadows.shadowOf(camera).isPreviewing());

        manager.stopPreview();
        manager.closeDriver();
        assertFalse(manager.isOpen());
    }

    @Test
    public void noCameraOnTheDeviceIsAnIoError() {
        ShadowCamera.clearCameraInfo();
        CameraManager manager = new CameraManager(RuntimeEnvironment.getApplication());
        try {
            manager.setPreviewDisplay(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
            fail("opened a camera that is not there");
        } catch (IOException expected) {
            assertFalse(manager.isOpen());
        }
    }
}
