/*
 * Runs a full-screen camera screen that shows a live preview under a watermark overlay built from
 * intent extras (username, address, time, dateWeather). It takes a picture, saves it, and passes
 * the saved URI, a rotation in degrees and the overlay data to picedit_activity. The surface
 * lifecycle drives the camera: onResume registers the SurfaceHolder callback, surfaceCreated sets
 * previewing and calls startPreview, and onPause releases the camera and clears previewing.
 * startPreview sets focusReady and captureReady, which gate tap-to-focus and the shutter; taking a
 * picture clears captureReady until the picture callback re-arms it. When the edit screen returns
 * RESULT_OK for request 0, its URI is passed back to this activity's caller.
 */
package com.alibaba.laiwang.photokit.picker.edit.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.laiwang.photokit.picker.edit.camera.CameraManager;
import com.alibaba.laiwang.photokit.picker.edit.view.RotableLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ChatTextUtils;
import unnamed.DisplayUtils2;
import unnamed.FocusRectView;
import unnamed.OrientationState;
import unnamed.OrientationUtils;
import unnamed.ResIds;
import unnamed.TraceLog;
import unnamed.ViewCaptureUtils;

public class CameraActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Set only by adjustSurfaceSize and sent to the edit screen as extras only when surfaceResized
     * is true.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Size of cameraRegion as measured at the last startPreview, used as the target for size
     * selection and surface scaling.
     */
    private int displayWidth;
    private int displayHeight;

    private FrameLayout cameraRegion;
    private SurfaceView surfaceView;

    private ImageView alternateButton;
    private ImageView takePhotoButton;
    private TextView cancelButton;
    private ImageView flashButton;

    private SurfaceHolder surfaceHolder;

    /**
     * Read from the intent once in onCreate; afterwards cameraFacing holds the live facing, which
     * the alternate button toggles.
     */
    private boolean frontCamera = false;
    /**
     * Set in surfaceCreated just before startPreview, which does nothing while it is false;
     * surfaceDestroyed and onPause clear it.
     */
    private boolean previewing = false;
    /**
     * Set when takePicture is accepted and cleared by the next preview frame in onPreviewFrame.
     */
    private boolean capturing = false;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    private String username;
    private String address;
    private String time;
    private String dateWeather;
    private boolean i18nLogo ;

    /**
     * Sensor orientation rounded by OrientationUtils. It feeds the overlay rotation and the
     * picture rotation computed in onPictureTaken.
     */
    private int deviceOrientation = 0;
    /**
     * Last combined device plus display rotation, kept so OrientationState and the overlay are
     * updated only when it changes.
     */
    private int orientationCompensation = 0;
    private CameraManager cameraManager ;
    private Activity activity;

    private View locationInfoLayout;
    private RotableLinearLayout locationLayout;
    private View usernameLayout;
    private RotableLinearLayout infoLayout;

    private TextView yearText;
    private TextView usernameText;
    private TextView locationText;
    private TextView timeText;

    private OrientationEventListener orientationListener;

    private FocusRectView focusView;
    private ScaleAnimation focusAnimation;

    // 相机自动对焦和拍照准备完毕标识
    private boolean focusReady = false;
    /**
     * Cleared by a shutter press and by releaseCamera; set again by startPreview or by the picture
     * callback.
     */
    private boolean captureReady = false;

    /**
     * Stays false until adjustSurfaceSize has resized the SurfaceView at least once.
     */
    private boolean surfaceResized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResIds.LayoutIds.camera_activity);
        Doraemon.init(getApplication());

        // An intent extra can start the screen on the front camera; the default is the back
        // camera.
        frontCamera  = getIntent().getBooleanExtra("front_camera", false);
        if(frontCamera){
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        yearText = (TextView)findViewById(ResIds.ViewIds.camera_year);
        usernameText = (TextView)findViewById(ResIds.ViewIds.camera_username);
        locationText = (TextView)findViewById(ResIds.ViewIds.camera_location);
        timeText = (TextView)findViewById(ResIds.ViewIds.camera_time);

        infoLayout = (RotableLinearLayout)findViewById(ResIds.ViewIds.camera_info_lly);
        locationLayout = (RotableLinearLayout)findViewById(ResIds.ViewIds.camera_location_lly);
        usernameLayout = findViewById(ResIds.ViewIds.camera_username_lly);
        locationInfoLayout = findViewById(ResIds.ViewIds.camera_location_info_lly);

        cameraRegion = (FrameLayout)findViewById(ResIds.ViewIds.camera_region);
        surfaceView = (SurfaceView)findViewById(ResIds.ViewIds.camera_glsurfaceview);
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Coordinates are saved on every press, even when no focus is started,
                        // because autoFocusCallback later centers the focus rectangle on them.
                        touchX = event.getX();
                        touchY = event.getY();
                        // Tap-to-focus is ignored until a camera exists, the surface is
                        // previewing, and startPreview has finished.
                        if (cameraManager.getCamera() == null || !previewing ||!focusReady) {
                            break;
                        }
                        String focusMode = "" ;
                        try {
                            focusMode = cameraManager.getCamera().getParameters().getFocusMode();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        // Autofocus is requested only in these four focus modes; any other mode,
                        // or a failed parameter read, skips it.
                        if(TextUtils.equals(focusMode,Camera.Parameters.FOCUS_MODE_AUTO)
                                || TextUtils.equals(focusMode,Camera.Parameters.FOCUS_MODE_MACRO)
                                || TextUtils.equals(focusMode,Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                                || TextUtils.equals(focusMode,Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                            try {
                                cameraManager.getCamera().autoFocus(autoFocusCallback);
                            }catch (Throwable t){
                                // In release mode an autofocus failure is swallowed; in any other
                                // running mode it is rethrown so it is not silently lost.
                                if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                                    throw new RuntimeException(t);
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

        alternateButton = (ImageView)findViewById(ResIds.ViewIds.camera_alternate);
        alternateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK){
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
                // The current camera is torn down before the new id is set. startPreview then
                // reopens and configures it; it still runs because releaseCamera does not clear
                // previewing.
                releaseCamera();
                cameraManager.setCameraId(cameraFacing);
                try {
                    startPreview(surfaceHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceLog.traceError("camera", CommonUtils.getStackMsg(e));
                    // A failed switch leaves the camera released and shows the "open camera"
                    // confirmation toast.
                    showOpenConfirmToast();
                }
            }
        });

        flashButton = (ImageView)findViewById(ResIds.ViewIds.camera_flash);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash(flashButton);
            }
        });

        takePhotoButton = (ImageView)findViewById(ResIds.ViewIds.camera_takephoto);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // For the back camera the base is 90 and the block below adds to it:
                        // device 0 → 90, 90 → 180, 180 → 270, 270 → 0. For the front camera: 0 →
                        // -90, 90 → -180, 180 → 90, 270 → 0, where the last case is left
                        // unchanged.
                        int degrees = 0;
                        if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK){
                            //  旋转后置相机横竖屏时需要顺时针旋转 90
                            degrees = 90;
                        } else {
                            //  旋转前置相机需要互换旋转角度
                            if(deviceOrientation == 0){
                                degrees = -(90);
                            } else if(deviceOrientation == 90){
                                degrees = degrees - (90+90);
                            } else if(deviceOrientation == 180){
                                degrees = degrees + 90;
                            }
                        }

                        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            if ( deviceOrientation == 90) {
                                degrees += 90;
                            } else if ( deviceOrientation == 180) {
                                degrees += 180;
                            } else if ( deviceOrientation == 270) {
                                degrees -= 90;
                            }
                        }
                        // 如果data为null，停留在当前界面
                        if(data != null){
                            // If the save yields no URI, no edit screen is started and
                            // captureReady stays false, so the preview restart further down
                            // re-arms capture.
                            Uri picUri = ViewCaptureUtils.savePicture(CameraActivity.this, data);
                            if(picUri != null){
                                TraceLog.traceDebug("Pick", ChatTextUtils.concat("CameraActivity onPictureTaken data length =>" + data.length, " uri=>", picUri.toString()));

                                Intent intent = new Intent(CameraActivity.this, picedit_activity.class);
                                intent.setData(picUri);
                                intent.putExtra("time", time);
                                intent.putExtra("username", username);
                                intent.putExtra("address", address);
                                intent.putExtra("dateWeather", dateWeather);
                                intent.putExtra("degree", degrees);
                                intent.putExtra("i18nlogo",i18nLogo);
                                // The front camera is flagged with an extra so the edit screen can
                                // treat the image differently from a back-camera shot.
                                if(cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK)
                                    intent.putExtra("nonfacingback", true);

                                // Surface geometry is sent only after adjustSurfaceSize has run,
                                // so the edit screen can match the preview's crop.
                                if (surfaceResized) {
                                    intent.putExtra("surfaceview_resize", surfaceResized);
                                    intent.putExtra("surfaceview_width", surfaceWidth);
                                    intent.putExtra("surfaceview_height", surfaceHeight);
                                    intent.putExtra("display_height", displayHeight);
                                }
                                try {
                                    // Request code 0 is the one onActivityResult checks before
                                    // forwarding the result.
                                    startActivityForResult(intent, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Capture is re-armed here once a saved picture has been handed
                                // off. If data is null or saving fails, the preview is restarted
                                // below and capture re-armed there.
                                captureReady = true;
                            }
                        } else {
                            TraceLog.traceDebug("Pick", "CameraActivity onPictureTaken is null!");
                        }
                        // The camera preview stops after takePicture, so it is restarted here
                        // whenever the picture was not handed off, which includes null data and a
                        // failed save.
                        if (!captureReady && previewing) {
                            try {
                                camera.startPreview();
                                captureReady = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                // The shutter works only when a camera exists, focus and capture are ready, and
                // the surface is previewing; otherwise the press is ignored.
                if (cameraManager.getCamera() == null || !focusReady || !previewing || !captureReady) {
                    return;
                }
                try {
                    cameraManager.getCamera().takePicture(null, null, pictureCallback);
                    capturing = true;
                    // Clearing captureReady blocks repeated presses until the picture callback or
                    // startPreview sets it again.
                    captureReady = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton = (TextView) findViewById(ResIds.ViewIds.camera_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        surfaceHolder = surfaceView.getHolder();
        // Listeners above read cameraManager only when their events fire, which happens after
        // onCreate has assigned it here.
        cameraManager = new CameraManager(this);
        activity = this;
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings the sensor cannot resolve are dropped, so the last known orientation
                // stays in use.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounding takes the previous deviceOrientation into account, so each reading is
                // snapped relative to the current value.
                deviceOrientation = OrientationUtils.roundOrientation(orientation, deviceOrientation);

                // Take into account the display rotation.
                int delta = deviceOrientation + OrientationUtils.getDisplayRotation(activity);
                // Example: a device orientation of 270 with a display rotation of 90 gives 360 %
                // 360 = 0.
                orientation = (delta) % 360;
                // The overlay is rotated only when the combined angle changes, not on every sensor
                // event.
                if (orientationCompensation != orientation) {
                    orientationCompensation = orientation;
                    OrientationState.setOrientation((orientationCompensation == -1) ? 0
                            : orientationCompensation);
                    setLayoutRotation(OrientationState.getOrientation());
                }
            }
        };
        autoFocusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    // Clears any one-shot preview callback on a successful focus before the focus
                    // marker is drawn.
                    cameraManager.getCamera().setOneShotPreviewCallback(null);
                    // Draws a 60dp square centered on the last touch. At 3 px per dp, a touch at
                    // (500, 800) gives a rectangle at (410, 710) of 180×180 px. Before any touch,
                    // touchX and touchY are 0, so the rectangle from the initial autofocus in
                    // startPreview is centered on the region's top-left corner.
                    showFocusView((int)touchX - DisplayUtils2.dpToPx(activity, 30.0F), (int)touchY - DisplayUtils2.dpToPx(activity, 30.0F),
                            DisplayUtils2.dpToPx(activity, 60.0F), DisplayUtils2.dpToPx(activity, 60.0F));
                }
            }
        };
        // The focus marker shrinks from 1.2× to its normal size around its own center over 500 ms.
        focusAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        focusAnimation.setDuration(500);

        // Runs after every view lookup, because it writes into those text views and layouts.
        bindExtraInfo();
    }

    private void showOpenConfirmToast() {
        Toast.makeText(activity, ResIds.StringIds.camera_open_confirm, Toast.LENGTH_SHORT).show();
    }

    /**
     * bind extra info
     */
    private void bindExtraInfo() {
        Intent in = getIntent();
        username = in.getStringExtra("username");
        address = in.getStringExtra("address");
        time = in.getStringExtra("time");
        dateWeather = in.getStringExtra("dateWeather");
        i18nLogo = in.getBooleanExtra("i18nlogo",false);

        timeText.setText(time);
        yearText.setText(dateWeather);
        // An empty username hides only its own row; the address row is handled the same way below.
        if (TextUtils.isEmpty(username)) {
            usernameLayout.setVisibility(View.GONE);
        } else {
            usernameText.setText(username);
        }
        if (TextUtils.isEmpty(address)) {
            locationInfoLayout.setVisibility(View.GONE);
        } else {
            locationText.setText(address);
        }
        // With both values empty, the whole location overlay is hidden.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(address)) {
            locationLayout.setVisibility(View.GONE);
        }
        // Only when the flag is set is the logo replaced; otherwise the layout's default logo
        // stays.
        if(i18nLogo){
            ImageView logo = (ImageView) findViewById(ResIds.ViewIds.iv_logo);
            logo.setImageResource(ResIds.DrawableIds.camera_i18nlogo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Overlay rotation tracking runs only when the system auto-rotate setting is on and the
        // sensor can report orientation.
        if (isAccelerometerRotationOn() && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // If previewing is still set, the camera is restarted directly. Otherwise the preview
        // waits for surfaceCreated, which the callback registered below delivers.
        if (previewing) {
            try {
                startPreview(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
                TraceLog.traceError("camera", CommonUtils.getStackMsg(e));
                showOpenConfirmToast();
            }
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking stops and the camera is released first. The surface callback is then removed
        // and previewing cleared, so the next onResume goes through surfaceCreated again.
        orientationListener.disable();
        releaseCamera();
        if (previewing) {
            surfaceView.getHolder().removeCallback(this);
            surfaceView.setVisibility(View.INVISIBLE);
            previewing = false;
        }
    }

    private void toggleFlash(ImageView mButtonFlash){
        Camera mCamera = cameraManager.getCamera();
        if(mCamera != null){
            try{
                // The preview is restarted before the parameters are read. The flash mode then
                // toggles only between torch and off, with the button icon updated to match.
                mCamera.startPreview();
                Camera.Parameters mParameters = mCamera.getParameters();
                if(mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)){
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(mParameters);
                    mButtonFlash.setImageResource(ResIds.DrawableIds.camera_flash_off);
                } else{
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(mParameters);
                    mButtonFlash.setImageResource(ResIds.DrawableIds.camera_flash_on);
                }
            }catch(Throwable e){
                Toast.makeText(this,
                        getApplication().getResources().getString(ResIds.StringIds.dt_device_flash_not_available),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void startPreview(SurfaceHolder surfaceHolder) throws Exception {
        // Does nothing until surfaceCreated has set previewing, so it can be called from onResume
        // or the alternate button without checking first.
        if (!previewing || cameraManager == null) {
            return;
        }
    	// The camera id is set before the preview display so the display is attached to the camera
    	// for the current facing.
    	cameraManager.setCameraId(cameraFacing);
        cameraManager.setPreviewDisplay(surfaceHolder);

        // These are the measured sizes of the container, not of the SurfaceView, which
        // adjustSurfaceSize may make larger than the container.
        displayWidth = cameraRegion.getWidth();
        displayHeight = cameraRegion.getHeight();

        Camera camera = cameraManager.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportSizes = parameters.getSupportedPictureSizes();
        Camera.Size propSize = findOptimalSize(supportSizes, previewSizes, displayWidth,displayHeight);

		// If no size could be chosen, the camera keeps its default sizes and the SurfaceView is
		// not resized.
		if(propSize != null){
	        parameters.setPreviewSize(propSize.width, propSize.height);
	        // Preview and picture use the same size, so the saved picture has the same dimensions
	        // as the preview.
	        parameters.setPictureSize(propSize.width, propSize.height);

	        camera.setParameters(parameters);

	        adjustSurfaceSize(propSize, displayWidth, displayHeight);
	        TraceLog.traceDebug("Pick", ChatTextUtils.concat("getPropSize width=", String.valueOf(propSize.width), " height=", String.valueOf(propSize.height)));
		}

        // The preview starts before the frame callback and the first autofocus are attached, since
        // autofocus works only while the preview is running.
        cameraManager.startPreview();
        cameraManager.setPreviewCallback(this);

        cameraManager.getCamera().autoFocus(autoFocusCallback);

        // Both flags are set only after every step above succeeds; an exception leaves them at
        // their earlier values, which are false after releaseCamera.
        focusReady = true;
        captureReady = true;

    }

    private void releaseCamera() {
        if (cameraManager != null) {
            // The flags are cleared first so taps and shutter presses are ignored while the camera
            // is torn down.
            focusReady = false;
            captureReady = false;
            try {
                Camera cam = cameraManager.getCamera();
                if (cam != null) {
                    cam.cancelAutoFocus();
                }
            }catch (Throwable t){
                if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                    throw new RuntimeException(t);
                }
            }
            // Teardown order: clear the frame callback, stop the preview, then close the camera
            // through cameraManager.
            cameraManager.setPreviewCallback(null);
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!previewing) {
            try {
                // previewing is set before the call because startPreview returns at once while it
                // is false; if startPreview fails, previewing stays true.
                previewing = true;
                startPreview(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
                showOpenConfirmToast();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing previewing makes startPreview, the shutter and tap-to-focus ignore input until
        // a new surface is created.
        previewing = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The first preview frame after a capture clears capturing.
        if(previewing){
            if(capturing){
                capturing = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    /*
     * Sorts sizes by width, largest first.
     */
    public class SizeComparator implements Comparator {

        /**
         * Orders sizes by width only, widest first; sizes with equal width compare as 0, and
         * because Collections.sort is stable they keep their input order whatever their heights.
         */
        public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
            return lhs.width == rhs.width ? 0 : lhs.width > rhs.width ? -1 : 1;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // Raw Comparator: any element that is not a Camera.Size throws ClassCastException
            // here.
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }
    }

    private SizeComparator sizeComparator = new SizeComparator();

    /**
     * The info block turns by r and the location block by -r, so the two overlays are passed
     * opposite angles.
     */
    public void setLayoutRotation(int r) {
        infoLayout.setChangDegree(r);
        locationLayout.setChangDegree(-r);
    }

    /**
     * Written on each ACTION_DOWN and read later by autoFocusCallback, which runs after the focus
     * finishes.
     */
    float touchX ;
    float touchY ;

    private Camera.AutoFocusCallback autoFocusCallback;

    private void showFocusView(int x, int y, int width, int height) {
        // Only one focus marker exists at a time; a new focus replaces the old one.
        if (focusView != null) {
            removeFocusView();
        }
        focusView = new FocusRectView(this, x, y, width, height, Color.parseColor("#ffff0f"));
        cameraRegion.addView(focusView);
        focusView.startAnimation(focusAnimation);
    }

    private void removeFocusView() {
        if(focusView != null) {
            cameraRegion.removeView(focusView);
            focusView = null;
        }
    }

    private boolean isAccelerometerRotationOn() {
        // The system auto-rotate setting counts as off when it is missing (default 0).
        return Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited picture's URI is returned to this activity's caller and the camera screen
        // closes. Any other result keeps the camera open and only removes the focus marker.
        if(resultCode == RESULT_OK && requestCode == 0){
            Intent intent = new Intent();
            intent.setData(data.getData());
            this.setResult(Activity.RESULT_OK,intent);
            this.finish();
        }
        removeFocusView();
    }

    // Find the optimal size.
    public Camera.Size findOptimalSize(List<Camera.Size> pictureSizes, List<Camera.Size> previewSizes, int width,
            int height) {
        // Targets shorter than 1280 are replaced by 720×1280, so small or unmeasured containers
        // still get a reasonable size.
        if (height < 1280) {
            height = 1280;
            width = 720;
        }

        Camera.Size optimalSize = null;
        int minDiff = Integer.MAX_VALUE;
        if (pictureSizes != null
                && pictureSizes.size() > 0
                && previewSizes != null
                && previewSizes.size() > 0) {

            // Sorts the caller's list in place, widest first, so ties in the loop below go to the
            // wider size.
            Collections.sort(pictureSizes, sizeComparator);

            /*
             * 拍照后 预览和照片的尺寸处理 start
             */
            List<Camera.Size> temPictureSizeList = new ArrayList<Camera.Size>();
            // Keeps only picture sizes that are also preview sizes, because startPreview applies
            // the chosen size to both; Camera.Size equality compares width and height.
            for (Camera.Size pictureSize : pictureSizes) {
                for (Camera.Size previewSize : previewSizes) {
                    if (pictureSize.equals(previewSize)) {
                        temPictureSizeList.add(pictureSize);
                    }
                }
            }

            if (temPictureSizeList.size() > 0) {
                for(Camera.Size size : temPictureSizeList){
                    if (size != null) {
                        // Use exact match first.
                        if (width == size.height && height == size.width) {
                            optimalSize = size;
                            break;
                        }

                        // Example for a 720×1280 target: a 1920×1080 size gives |640 × 360| =
                        // 230400. A size that matches either side exactly, such as 1280×960,
                        // scores 0 and is kept unless a later exact match breaks out.
                        int diff = Math.abs((size.width - height) * (size.height - width));
                        if (diff < minDiff) {
                            optimalSize = size;
                            minDiff = diff;
                        }
                    }
                }
            } else {
                // With no size common to both lists, the first preview size is used; its picture
                // size may then be unsupported.
                optimalSize = previewSizes.get(0);
            }
            /*
             * 拍照后 预览和照片的尺寸处理 end
             */
        }
        return optimalSize;
    }

    private void adjustSurfaceSize(Camera.Size size, int width, int height) {
        // Scale factors map the rotated camera size onto the container. Example: a 1080×2160
        // region with 1920×1080 gives sh = 1.0 and sw = 1.125. The second branch then sets 2160
        // tall and 1080 × 1.125 = 1215 wide, so the surface covers the whole region.
        float sh = (float) width / size.height;
        float sw = (float) height / size.width;

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // The larger factor wins, so the surface always fills at least the whole region and
        // overflows on one side instead of leaving gaps.
        if (sh >= sw) {
            lp.width = width;
            lp.height = (int) (size.width * sh);
        } else {
            lp.height = height;
            lp.width = (int) (size.height * sw);
        }

        // The resulting size is recorded for the picture intent extras.
        surfaceResized = true;
        surfaceWidth = lp.width;
        surfaceHeight = lp.height;

        surfaceView.setLayoutParams(lp);
    }
}
