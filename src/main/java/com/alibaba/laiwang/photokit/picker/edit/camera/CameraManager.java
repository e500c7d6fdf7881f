/*
 * Owns a single Camera and drives it through open, configure, preview and release. setCameraId
 * picks the camera, setPreviewDisplay opens it on first use and applies the configuration,
 * startPreview begins frames and builds an AutoFocusManager from the stored interval, delay and
 * listener, and stopPreview tears that manager down. closeDriver releases the camera, so the next
 * setPreviewDisplay opens and configures it afresh. A framing size asked for before configuration
 * is held and applied once the screen resolution is known.
 */
package com.alibaba.laiwang.photokit.picker.edit.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

import unnamed.AutoFocusManager;
import unnamed.CameraConfigManager;
import unnamed.CameraOpener;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it.
 */

@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final String TAG      = CameraManager.class.getSimpleName();
    private final Context       context;
    private final CameraConfigManager configManager;
    private Camera              camera;
    private boolean             initialized;
    private boolean             previewing;
    private Rect                framingRect;
    private Rect                framingRectInPreview;

    private int                 requestedFramingWidth;
    private int                 requestedFramingHeight;
    /**
     * Passed to CameraOpener.open as is; a new id only matters for the next open, because an open
     * camera is reused.
     */
    private int                 cameraId = -1;

    private AutoFocusManager autoFocusManager;
    private long                           focusDelay          = 0L;
    /**
     * These focus settings are only copied into the focus manager when startPreview creates it;
     * the listener alone is also pushed to a live manager by setAutoFocusCallback.
     */
    private long                           autoFocusInterval   = 2000L;
    private AutoFocusManager.FocusListener focusListener      = null;

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigManager(context);
    }

    /**
     * Opens the camera selected by setCameraId if it is not open yet and
     * applies the configuration.
     * 
     * @param surfaceHolder
     * @throws IOException
     */
    public synchronized void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        // An open camera is reused, so repeated calls only change the preview surface and reapply
        // parameters; if CameraOpener returns null an IOException is thrown and camera stays null.
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = CameraOpener.open(cameraId);
            if (theCamera == null) {
                throw new IOException();
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(surfaceHolder);

        // Runs once per opened camera. closeDriver resets initialized, so the configuration is read
        // again from each reopened camera. A framing size requested before this point
        // is applied here and then cleared.
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
            if (requestedFramingWidth > 0 && requestedFramingHeight > 0) {
                setManualFramingRect(requestedFramingWidth, requestedFramingHeight);
                requestedFramingWidth = 0;
                requestedFramingHeight = 0;
            }
        }

        Camera.Parameters parameters = theCamera.getParameters();
        // The current parameters are saved in flattened form before the desired ones are applied,
        // so a rejected set can be rolled back; if they could not be read, a rejection gets no
        // safe-mode retry.
        String parametersFlattened = parameters == null ? null : parameters.flatten();
        try {
            configManager.setDesiredCameraParameters(theCamera, false);
        } catch (RuntimeException re) {
            Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // Reset:
            if (parametersFlattened != null) {
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.setDesiredCameraParameters(theCamera, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Does nothing when no camera is open. Dropping initialized and the framing rects makes the
     * next setPreviewDisplay read the configuration again from the reopened camera.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            initialized = false;
            // Clear these each time the camera is closed, so that any
            // requested framing rect is forgotten.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Tells the camera to start drawing preview frames and creates the
     * auto-focus manager
     */
    public synchronized void startPreview() {
        long timeStart = System.currentTimeMillis();
        Camera theCamera = camera;
        // Guarded so a second call while previewing neither restarts the preview nor creates a
        // second focus manager.
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            Log.i(TAG, "XYZ: startPreview.theCamera.startPreview Costs"
                    + (System.currentTimeMillis() - timeStart));
            previewing = true;
            autoFocusManager = new AutoFocusManager(context, camera);
            autoFocusManager.setAutoFocusInterval(autoFocusInterval);
            autoFocusManager.setFocusDelay(focusDelay);
            autoFocusManager.setFocusListener(focusListener);
            Log.i(TAG, "XYZ: startPreview new AutoFocusManager Costs"
                    + (System.currentTimeMillis() - timeStart));
        }
    }

    /**
     * Tells the camera to stop drawing preview frames
     */
    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        Camera theCamera = camera;
        // Ignored unless a preview is running, so the callback has to be set after startPreview.
        if (theCamera != null && previewing) {
            theCamera.setPreviewCallback(previewCallback);
        }
    }

    public synchronized void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public synchronized void setManualFramingRect(int width, int height) {
        // Once configured, the size is clamped to the screen and centered. Example: screen 1080 by
        // 1920 and a request of 800 by 600 give left 140 and top 660, so the rect runs from
        // 140,660 to 940,1260; a width of 1200 is cut to 1080 and gets left 0.
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            Log.d(TAG, "Calculated manual framing rect: " + framingRect);
            framingRectInPreview = null;
        } else {
            // Before configuration the size is only remembered; setPreviewDisplay applies it and
            // clears these fields.
            requestedFramingWidth = width;
            requestedFramingHeight = height;
        }
    }

    /**
     * Null before the first setPreviewDisplay and after closeDriver.
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * Takes effect only at the next startPreview; a running focus manager keeps its interval.
     */
    public void setAutoFocusInterval(long autoFocusIntervalInMs) {
        this.autoFocusInterval = autoFocusIntervalInMs;
    }

    public synchronized void setAutoFocusCallback(AutoFocusManager.FocusListener cb) {
        this.focusListener = cb;
        if (autoFocusManager != null) {
            autoFocusManager.setFocusListener(cb);
        }
    }
}
