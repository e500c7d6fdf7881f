/*
 * Records video in segments through the legacy Camera API and a TaoMediaRecorder, then joins the
 * segments into one MP4 and returns its paths, size and duration as the activity result. onCreate
 * reads the duration, mode and camera extras and wires the views. onResume opens the camera, and
 * startPreview prepares the recorder once the surface also exists. Presses on the record button
 * start and stop segments named temp_N.mp4, which RecordClipManager tracks while progressUpdater
 * polls every 25 ms. The ok button merges them on a worker thread. segmentCount must match the
 * kept files, and handler is nulled in onDestroy, so every post checks it first.
 */
package com.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.av.logic.media.TaoMediaRecorder;
import com.taobao.av.ui.view.AutoFocusAnimationView;
import com.taobao.av.ui.view.NewDialog;
import com.taobao.av.ui.view.recordline.VideoBean;
import com.taobao.media.MediaEncoderMgr;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import unnamed.CircularProgressDrawable;
import unnamed.SizeChangeLayout;
import unnamed.RecordClipManager;
import unnamed.TimelineClipAdapter;
import unnamed.CameraUtils;
import unnamed.DensityUtils;
import unnamed.RecordFileUtil;
import unnamed.StorageUtils3;
import unnamed.PermissionUtils2;
import unnamed.DeviceUtils;
import unnamed.R;
import unnamed.AppLogger;

public class TaoFullScreenRecordVideoActivity extends Activity implements View.OnClickListener,
                                                                          SizeChangeLayout.OnSizeChangedListener2 {
  /**
   * Half-size of the tap-to-focus rectangle in the camera's -1000..1000 focus space; a tap at the
   * exact centre gives the rectangle (-100,-100,100,100).
   */
  private final int focusMargin = 100;
  /**
   * A maxDuration of at least 15000 ms switches updateRecordLimit to modeSecond, where a short tap
   * starts a segment and the next press stops it.
   */
  private final int longRecordThreshold = 15 * 1000;
  /**
   * Lowest accepted minimum duration in ms; fixed-length mode also uses it as its minimum.
   */
  private final int minDurationFloor = 1000;
  /**
   * Upper clamp in ms applied to the requested maxDuration before the 100 ms allowance is added.
   */
  private final int maxDurationCap = 180 * 1000;
  private final int modeNormal = 0;
  private final int modeSecond = 1;
  /**
   * Set only after the merged result is handed back; when onDestroy finds it false, it sends the
   * error broadcast.
   */
  private boolean finishedNormally = false;
  private int quality = 1;
  private boolean unusedFlag = false;
  /**
   * In ms; outside fixed-length mode onCreate clamps it and then adds 100, so a request of 60000
   * becomes 60100.
   */
  private int maxDuration = 60 * 1000;
  private int minDuration = 3 * 1000;
  private int longRecordMode = 0;
  /**
   * True only between a successful startRecord and the matching stop; onClick ignores every button
   * while it is set.
   */
  private boolean recording = false;
  private String publishTitle;
  private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
  private Camera camera;
  private SurfaceView cameraView;
  private SurfaceHolder surfaceHolder;
  private TaoMediaRecorder mediaRecorder;
  /**
   * Defaults until setupPreviewSize picks the real preview size; these values feed both the
   * recorder's video size and the surface's aspect ratio.
   */
  private int previewWidth = 640, previewHeight = 480;
  private final int targetWidth = 640;
  private final int targetHeight = 360;
  private AudioManager audioManager;
  private ImageView backButton, cameraRotateButton, recorderButton, recorderBackground;
  private final float dimAlpha = 0.5f, fullAlpha = 1.0f;
  /**
   * Raw "mode" extra: 1 and 2 are hold modes (no delayed press start, empty button label), and 2
   * is also fixed length.
   */
  private int recordMode = 0;
  /**
   * startPreview needs both an open camera and this flag, because onResume and surfaceCreated can
   * arrive in either order.
   */
  private boolean surfaceReady = false;
  private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      // Covers the case where onResume already opened the camera before the surface existed.
      surfaceReady = true;
      startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      surfaceReady = false;
      // handler is null once onDestroy has run, so no release is scheduled then.
      if (null == handler) {
        return;
      }
      handler.post(new Runnable() {
        @Override
        public void run() {
          // A finishing activity is skipped here because onPause has already released the camera.
          if (!isFinishing()) {
            releaseCamera();
          }
        }
      });
    }
  };
  /**
   * Count of kept segment files and index of the next one; the merge reads temp_0 through
   * temp_(segmentCount-1), so every add and undo must keep it in step with the clips.
   */
  private int segmentCount = 0;
  private CheckBox deleteLastClipBox, okCheckBox;
  private TextView recorderText;
  private CircularProgressDrawable progressDrawable;
  private ImageView circularProgressView;
  private TextView progressText;
  private View dialogView;
  private TextView recordTimeText;
  private StringBuilder formatBuilder;
  private Formatter timeFormatter;
  private RecordClipManager clipManager;
  private TimelineClipAdapter recordTimeline;
  private View recordLimitNotice;
  private AutoFocusAnimationView focusAnimationView;
  /**
   * True while a press that began on the record button is still down; a press that stops a
   * tap-mode recording never sets it, so its release is ignored.
   */
  private boolean touchHeld = false;
  /**
   * Marks that longPressRunnable started recording during the current press, so releasing that
   * press stops it.
   */
  private boolean longPressTriggered = false;
  private Runnable longPressRunnable = new Runnable() {
    @Override
    public void run() {
      // Runs 25 ms after a press in non-hold modes and starts only when idle with a prepared
      // recorder.
      if (!recording && mediaRecorder != null && mediaRecorder.isPrepared()) {
        longPressTriggered = true;
        toggleRecord();
      }
    }
  };
  private final View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
    // Non-hold modes: holding past 25 ms records until release; in modeSecond, releasing before 25
    // ms starts a recording that the next press stops. In hold modes no runnable is posted, so
    // only the modeSecond tap path on release can start recording.
    @Override
    public boolean onTouch(View uselessView, MotionEvent event) {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          if (!touchHeld) {
            // In tap-to-stop mode a new press ends the running segment; breaking here leaves
            // touchHeld false, so the matching release does nothing.
            if (recording && modeSecond == longRecordMode) {
              stopRecording();
              break;
            } else {
              touchHeld = true;
            }
          }
          if (!isHoldMode() && handler != null) {
            handler.postDelayed(longPressRunnable, 25);
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          if (touchHeld) {
            if (handler != null) {
              // Releasing within 25 ms cancels the pending start, which turns the press into a
              // tap.
              handler.removeCallbacks(longPressRunnable);
            }
            if (longPressTriggered) {
              if (recording) {
                stopRecording();
              }
            } else if (!recording && mediaRecorder != null && mediaRecorder.isPrepared()
                       && modeSecond == longRecordMode) {
              toggleRecord();
            }
          }
          touchHeld = false;
          longPressTriggered = false;
          break;
      }
      // Consuming the down event is what keeps the following up and cancel events coming to this
      // listener.
      return true;
    }
  };
  /**
   * Zero means the current segment's clock has not started; toggleRecord resets it for every new
   * segment.
   */
  private long recordStartTime = 0;
  private Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      if (mediaRecorder == null) {
        return;
      }

      // 等待录制真正开始后再计时
      if (recordStartTime == 0 && !mediaRecorder.isRecordingStarted()) {
        if (handler != null) {
          handler.postDelayed(this, 25);
        }
        return;
      }

      // The first tick after the recorder reports started stamps the time, so the wait for the
      // encoder is not counted in the clip.
      if (recordStartTime == 0) {
        recordStartTime = System.currentTimeMillis();
      }

      long elapsed = System.currentTimeMillis() - recordStartTime;
      // For example, a tick 2500 ms after the stamp sets the open clip to 2500 ms before the total
      // is shown.
      clipManager.updateCurrentClipDuration(elapsed);
      updateTimeText();

      if (clipManager.isMaxDurationReached()) {
        // Reaching the limit ends the segment here without any touch; otherwise polling continues
        // every 25 ms.
        finishRecordingSegment();
      } else {
        if (handler != null) {
          handler.postDelayed(this, 25);
        }
      }
    }
  };
  /**
   * Main-thread handler created in onCreate and nulled in onDestroy; runnables, listeners and the
   * merge thread check it before posting.
   */
  private Handler handler;

  private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager
      .OnAudioFocusChangeListener() {
    @Override
    public void onAudioFocusChange(int focusChange) {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          break;
      }
    }
  };

  private boolean isHoldMode() {
    // Hold modes skip the delayed press start and show no button label.
    return 1 == recordMode || 2 == recordMode;
  }

  private boolean isFixedLength() {
    // Fixed-length mode: no upper limit, a 1000 ms minimum, no delete button and a hidden minimum
    // marker.
    return 2 == recordMode;
  }

  /**
   * The no-title feature is requested before super.onCreate and setContentView because the window
   * feature cannot be changed after content is added.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
        .FLAG_FULLSCREEN);
    setContentView(R.layout.taorecorder_activity_recorder_fullscreen);
    try {
      Bundle bundle = getIntent().getExtras();
      if (null != bundle) {
        quality = bundle.getInt("quality", 1);
        recordMode = bundle.getInt("mode");
        // Fixed mode gives maxDuration = Integer.MAX_VALUE, so updateRecordLimit always selects
        // modeSecond for it.
        if (isFixedLength()) {
          minDuration = minDurationFloor;
          maxDuration = Integer.MAX_VALUE;
        } else {
          minDuration = bundle.getInt("minDuration", 3000);
          // Values at or below 1000 become 1000, e.g. 500 becomes 1000.
          minDuration = minDuration <= minDurationFloor ? minDurationFloor : minDuration;
          maxDuration = bundle.getInt("maxDuration", 60000);
          // Clamp into minDuration..180000: with a minimum of 3000, a request of 2000 becomes 3000
          // and one of 200000 becomes 180000, before the +100 below.
          maxDuration = maxDuration < minDuration ? minDuration :
              maxDuration > maxDurationCap ? maxDurationCap : maxDuration;
          maxDuration = maxDuration + 100;
        }
        int tempCamera = bundle.getInt("cameraPosition", Camera.CameraInfo.CAMERA_FACING_BACK);
        // The requested facing is kept only when the device reports a camera with it; otherwise
        // the back camera default stays.
        if (hasCameraFacing(tempCamera)) {
          this.cameraFacing = tempCamera;
        }
      }
    } catch (Exception e) {
      // Any failure while reading extras keeps the defaults assigned so far.
      AppLogger.log("failed get duration");
    }
    if (isDeviceUnsupported()) {
      Toast.makeText(this, getString(R.string.taorecorder_notsupport), Toast.LENGTH_SHORT).show();
      finish();
      // Returning here leaves the handler, views and surface unset; onDestroy guards each of them
      // and still sends the error broadcast because finishedNormally is false.
      return;
    }

    // Must follow the duration parsing above, since it reads the final maxDuration.
    updateRecordLimit();
    handler = new Handler();

    SizeChangeLayout frameLayout = (SizeChangeLayout) findViewById(R.id.camera_frame);
    frameLayout.setOnSizeChangedListener(this);

    cameraView = (SurfaceView) findViewById(R.id.camera_view);
    cameraView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View uselessView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // A tap on the preview focuses there; returning false leaves the event to any other
          // handling.
          focusAtPoint(event.getX(), event.getY(), uselessView.getWidth(), uselessView.getHeight());
        }
        return false;
      }
    });
    surfaceHolder = cameraView.getHolder();
    surfaceHolder.addCallback(surfaceCallback);
    // Legacy surface type that older platform versions need for camera preview; newer ones set it
    // themselves.
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    audioManager = (AudioManager)getApplication().getSystemService(Context.AUDIO_SERVICE);
    requestAudioFocus();

    backButton = (ImageView) findViewById(R.id.iv_back);
    backButton.setOnClickListener(this);
    cameraRotateButton = (ImageView) findViewById(R.id.iv_camerarotate);
    cameraRotateButton.setOnClickListener(this);

    clipManager = new RecordClipManager();
    // These limits must be set before any clip is added, since the manager decides full, too-short
    // and minimum-reached states from them.
    clipManager.setMaxDuration(maxDuration);
    clipManager.setMinDuration(minDuration);
    clipManager.setFixedLength(isFixedLength());
    clipManager.setClipStateListener(new RecordClipManager.ClipStateListener() {
      @Override
      public void onClipChanged(RecordClipManager manager, VideoBean clip) {
      }

      @Override
      public void onClipRemoved(RecordClipManager manager, VideoBean clip) {
        // A null removed clip means the list is now empty, so the clip controls are hidden.
        if (null == clip) {
          hideControlsIfEmpty();
        }
      }
    });

    recordTimeline = new TimelineClipAdapter(findViewById(R.id.record_timeline), clipManager);
    recordTimeline.setSelectorDrawable(R.drawable.dingding_timeline_clip_selector);
    // The minimum marker is hidden in fixed-length mode, where the minimum is only the 1000 ms
    // floor.
    if (isFixedLength() && recordTimeline.getMinDurationIndicator() != null) {
      recordTimeline.getMinDurationIndicator().setVisibility(View.GONE);
    }
    deleteLastClipBox = (CheckBox) findViewById(R.id.btn_delete_last_clip);
    deleteLastClipBox.setOnClickListener(this);

    recorderBackground = (ImageView) findViewById(R.id.iv_Recorderbg);
    recorderButton = (ImageView) findViewById(R.id.iv_Recorder);
    recorderButton.setOnTouchListener(recordTouchListener);
    recorderText = (TextView) findViewById(R.id.iv_Recorder_text);
    if (isHoldMode()) {
      recorderText.setText("");
    }
    okCheckBox = (CheckBox) findViewById(R.id.iv_ok);
    okCheckBox.setOnClickListener(this);

    initProgressViews();

    recordTimeText = (TextView) findViewById(R.id.tv_recordtime);
    formatBuilder = new StringBuilder();
    timeFormatter = new Formatter(formatBuilder, Locale.getDefault());
    findViewById(R.id.rl_recorder_controller).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping elsewhere in the controller unchecks the delete box, so the next tap on it
        // selects the last clip again instead of deleting it.
        deleteLastClipBox.setChecked(false);
      }
    });
    // The results come back through onRequestPermissionsResult below.
    PermissionUtils2.requestRecordPermissions(this);
    recordLimitNotice = findViewById(R.id.iv_notice_recordlimit);
  }

  /**
   * Resets the clip controls to their initial hidden state once the manager holds no clips; the
   * timer text is refreshed from the new total.
   */
  private void hideControlsIfEmpty() {
    if (!clipManager.hasClips()) {
      deleteLastClipBox.setEnabled(false);
      deleteLastClipBox.setVisibility(View.GONE);
      okCheckBox.setVisibility(View.GONE);
      recordTimeText.setVisibility(View.GONE);
      updateTimeText();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    PermissionUtils2.handlePermissionResult(
        this, requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * The activity refuses to run on an unsupported SDK, a blacklisted or restricted device, or when
   * external storage is not mounted.
   */
  private boolean isDeviceUnsupported() {
    return !DeviceUtils.isSdkSupported() || DeviceUtils.isInBlacklist() ||
           DeviceUtils.isRestricted(this) || !StorageUtils3.isExternalStorageMounted();
  }

  /**
   * Example: a stored maxDuration of 10100 gives modeNormal, and 60100 gives modeSecond.
   */
  private void updateRecordLimit() {
    if (maxDuration >= longRecordThreshold) {
      longRecordMode = modeSecond;
    } else {
      longRecordMode = modeNormal;
    }
  }

  /**
   * screenWidth and screenHeight are read but the mapping uses only the touched view's size.
   */
  private void focusAtPoint(float pointX, float pointY, int surfaceWidth, int surfaceHeight) {
    if (camera == null) {
      return;
    }

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int screenWidth = metrics.widthPixels;
    int screenHeight = metrics.heightPixels;

    // 将屏幕坐标映射到相机对焦坐标系 [-1000, 1000]
    float normalizedX = 2000f * pointX / surfaceWidth - 1000f;
    // Example: in a 720-wide view a tap at x=540 maps to 2000*540/720-1000 = 500, giving a focus
    // span of 400..600; a tap at x=0 maps to -1000 and is clamped to -1000..-900.
    float normalizedY = 2000f * pointY / surfaceHeight - 1000f;
    Rect touchArea = new Rect(
        (int) Math.max(normalizedX - focusMargin, -1000),
        (int) Math.max(normalizedY - focusMargin, -1000),
        (int) Math.min(normalizedX + focusMargin, 1000),
        (int) Math.min(normalizedY + focusMargin, 1000)
    );

    try {
      Camera.Parameters params = camera.getParameters();
      // A camera not yet in auto mode is switched to it; one already in auto has any running focus
      // cancelled before the new areas are applied.
      if (!params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      } else {
        camera.cancelAutoFocus();
      }
      CameraUtils.setFocusArea(params, touchArea);
      CameraUtils.setMeteringArea(params, touchArea);
      camera.setParameters(params);
      // The preview is restarted before autoFocus so the focus runs on a live preview with the new
      // areas.
      camera.startPreview();
      camera.autoFocus(new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera operatedCamera) {
          if (success) {
            operatedCamera.cancelAutoFocus();
          }
        }
      });
    } catch (Throwable e) {
      // Camera failures are only logged, so the focus animation still plays.
      AppLogger.log("autoFocusToTouchArea failed, error=" + e.getMessage());
    }

    // The animation view is created and added to the window on the first tap only, then reused.
    if (this.focusAnimationView == null) {
      this.focusAnimationView = new AutoFocusAnimationView(this);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      addContentView(this.focusAnimationView, layoutParams);
    }
    this.focusAnimationView.setFocusPosition(pointX, pointY);
    this.focusAnimationView.playFocusAnimation();
  }

  /**
   * Sizes the preview to the frame's full height and derives the width by dividing by the
   * preview's width/height ratio; e.g. 640x360 gives about 1.78, so a 1920 px tall frame gets a
   * width of 1080.
   */
  @Override
  public void onSizeChanged(View child, int childW, int childH, int changedW, int changedH) {
    if (cameraView == null) {
      return;
    }
    float ratio = previewWidth / (float) previewHeight;
    // A zero ratio (preview width of 0) would make the width division meaningless, so sizing is
    // skipped.
    if (Math.signum(ratio) == 0) {
      return;
    }
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView
        .getLayoutParams();
    if (null == params) {
      return;
    }

    params.gravity = Gravity.TOP | Gravity.LEFT;
    params.width = (int)(childH / ratio);
    params.height = childH;
    params.setMargins(0, 0, 0, 0);
    final FrameLayout.LayoutParams lp = params;
    // Posting applies the new parameters after the size-change callback has returned; the direct
    // call covers the time when no handler exists.
    if (handler != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (null != cameraView) {
            cameraView.setLayoutParams(lp);
          }
        }
      });
    } else {
      cameraView.setLayoutParams(lp);
    }
  }

  /**
   * Called from onResume, surfaceCreated and switchCamera; only the call that finds both camera
   * and surface ready does anything.
   */
  private void startPreview() {
    if (camera != null && surfaceReady) {
      // Camera 硬件可用且Surface就绪，开始预览
      try {
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
      } catch (Exception e) {
        // When the preview cannot be attached, the recorder is not prepared either, so recording
        // cannot start.
        return;
      }
      try {
        Camera.Parameters params = camera.getParameters();
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(params.getFocusMode())) {
          // With auto focus mode, one focus pass runs right after the preview starts.
          camera.autoFocus(null);
        }
      } catch (Exception e) {
        AppLogger.log("failed auto focus, exception=" + e.getMessage());
      }
      // 开始录制准备
      startMediaRecording();
    }
  }

  /**
   * 初始化录制器并prepare
   */
  private void startMediaRecording() {
    // A failed prepare is only printed; the touch paths check isPrepared, so recording then never
    // starts.
    initRecorder();
    mediaRecorder.setCamera(camera);
    mediaRecorder.configureCamera(this, camera, cameraFacing);
    // prepare录制
    try {
      mediaRecorder.prepare();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initRecorder() {
    // The recorder is built once and reused across resumes and camera switches, so its video size
    // stays the preview size seen at first creation.
    if (null == mediaRecorder) {
      mediaRecorder = new TaoMediaRecorder(this);
      mediaRecorder.setAudioSource(1);
      mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
      // 设置输出格式为 MPEG-4
      mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      // 设置音频编码为默认
      mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
      // 设置视频编码为 H.264
      mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
      // 设置视频大小
      mediaRecorder.setVideoSize(previewWidth, previewHeight);
      mediaRecorder.setVideoQuality(quality);
    }
  }
  private void showCameraPermissionError() {
    // Used for every camera open failure: shows a message and closes the activity.
    Toast.makeText(this, getString(R.string.taorecorder_camera_permission_deny), Toast.LENGTH_SHORT).show();
    finish();
  }

  /**
   * 启动camera并设置
   */
  private void openCamera() {
    // A null camera or a parameter error both end the activity through showCameraPermissionError.
    camera = CameraUtils.openCamera(cameraFacing);
    if (camera == null) {
      AppLogger.log("open camera failed");
      showCameraPermissionError();
      return;
    }
    try {
      Camera.Parameters parameters = camera.getParameters();
      setupPreviewSize(parameters);
      // Starts with a centred focus area of 100 units each side before any tap.
      CameraUtils.setFocusArea(parameters, new Rect(-100, -100, 100, 100));
      CameraUtils.applyFocusMode(parameters);
      CameraUtils.applyCameraOrientation(this, cameraFacing, camera);
      camera.setParameters(parameters);
    } catch (RuntimeException e) {
      AppLogger.log("initCamera failed, exception=" + e.getMessage());
      showCameraPermissionError();
    }
  }

  /**
   * The first size returned for the 640x360 target wins; with no candidates the camera's current
   * preview size is kept.
   */
  private void setupPreviewSize(Camera.Parameters parameters) {
    Camera.Size previewSize = null;
    if (previewSize == null) {
      Camera.Size[] candidates = CameraUtils.getOptimalPreviewSizes(parameters, targetWidth, targetHeight);
      previewSize = candidates.length == 0 ?
          parameters.getPreviewSize() : candidates[0];
    }
    // These fields drive later layout and recorder sizing, so they must be updated before the
    // parameters are applied.
    previewWidth = previewSize.width;
    previewHeight = previewSize.height;
    AppLogger.log("setupPreviewSize width=" + previewWidth + ", height=" + previewHeight);
    // 设置预览分辨率
    parameters.setPreviewSize(previewSize.width, previewSize.height);
  }

  /**
   * The recorder is stopped before the camera is released, and the camera is locked again because
   * a media recorder may have unlocked it.
   */
  private void releaseCamera() {
    if (mediaRecorder != null) {
      mediaRecorder.stopRecord();
      recording = false;
    }
    try {
      if (camera != null) {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.lock();
        camera.release();
        camera = null;
      }
    } catch (Exception e) {
      AppLogger.log("stopPreview failed, exception=" + e.getMessage());
    }
  }
  private String buildSegmentName() {
    // Example: with segmentCount 2 the next segment is written as temp_2.mp4.
    return "temp_" + segmentCount + ".mp4";
  }
  /**
   * 开始录制
   */
  private void toggleRecord() {
    // A full manager disables the button instead of starting. Otherwise a clip entry is added with
    // its file path before the recorder starts, and progress polling begins with a zero start
    // time.
    if (clipManager.isRecordFull()) {
      disableRecordButton();
      recording = false;
    } else {
      if (recordTimeText.getVisibility() != View.VISIBLE) {
        recordTimeText.setVisibility(View.VISIBLE);
      }
      if (isFixedLength()) {
        okCheckBox.setVisibility(View.GONE);
      }

      // Clears any pending delete selection so the new clip is not marked for removal.
      prepareForRecording();
      recordTimeline.stopCursorBlink();
      VideoBean clip = new VideoBean();
      clip.path = mediaRecorder.getOutputDir() + File.separator + buildSegmentName();
      clipManager.addClip(clip);
      recordStartTime = 0;
      if (handler != null) {
        handler.post(progressUpdater);
      }
      recordTimeline.stopCursorBlink();
      mediaRecorder.setOutputFileName(buildSegmentName());
      // 录制启动失败时提示用户
      if (mediaRecorder.startRecord() == -1) {
        // The clip added above is removed and polling cancelled, which keeps the manager,
        // segmentCount and files in step after a failed start.
        showRecordFailed();
        if (handler != null) {
          handler.removeCallbacks(progressUpdater);
        }
        clipManager.removeLastClip();
        restoreControls();
        recording = false;
        return;
      }
      // segmentCount is not raised here; stopRecording raises it once the segment file is closed.
      recording = true;
    }
  }

  private void showRecordFailed() {
     Toast.makeText(this, getString(R.string.dingding_audio_record_failed), Toast.LENGTH_LONG).show();
  }

  /**
   * Order matters: the clip is closed in the manager, then the counter moves past this file name,
   * and a clip that is too short is undone, which lowers the counter again so its name is reused.
   */
  private void stopRecording() {
    restoreControls();
    clipManager.finishCurrentClip();
    if (handler != null) {
      handler.removeCallbacks(progressUpdater);
    }
    // The cursor blinks only while the button is visible and there is still time left to record.
    if (recorderButton.isShown() && !clipManager.isMaxDurationReached()) {
      recordTimeline.startCursorBlink();
    } else {
      recordTimeline.stopCursorBlink();
    }
    segmentCount++;
    mediaRecorder.stopRecord();
    if (clipManager.isLastClipTooShort()) {
      undoLastClip();
    }
    // The delete button never appears in fixed-length mode; ok appears whenever any clip remains.
    if (clipManager.hasClips()) {
      if (!isFixedLength()) {
        deleteLastClipBox.setEnabled(true);
        deleteLastClipBox.setVisibility(View.VISIBLE);
      }
      okCheckBox.setVisibility(View.VISIBLE);
    }
    recording = false;
    // After reaching the limit, the button is disabled until a clip is removed.
    if (clipManager.isRecordFull()) {
      disableRecordButton();
    }
  }

  private void finishRecordingSegment() {
    // Entry point from progressUpdater when the maximum duration is reached.
    recording = false;
    stopRecording();
  }

  /**
   * 更新当前时长显示
   */
  private void updateTimeText() {
    // Shows whole seconds with a trailing quote, e.g. a total of 12345 ms shows 12"; the builder
    // is cleared first because Formatter appends to it.
    int total = clipManager.getTotalDuration();
    if (total < 0 || total >= maxDuration) {
      // 时长超出范围，不更新显示
      return;
    }
    formatBuilder.setLength(0);
    String timeStr = timeFormatter.format("%d\"", total / 1000).toString();
    recordTimeText.setText(timeStr);
  }
  @Override
  public void onResume() {
    super.onResume();
    // The cursor resumes blinking only when time is left.
    if (!clipManager.isMaxDurationReached()) {
      recordTimeline.startCursorBlink();
    }
    // The camera is reopened on every resume because onPause releases it.
    openCamera();
    startPreview();
  }

  @Override
  public void onPause() {
    super.onPause();
    // A running segment is closed before the camera goes away, so the clip is finished in the
    // manager.
    if (recording) {
      stopRecording();
    }
    recordTimeline.stopCursorBlink();
    releaseCamera();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Clearing the handler stops the pending polls and makes later posts from the merge thread or
    // callbacks do nothing.
    abandonAudioFocus();
    if (recordTimeline != null) {
      recordTimeline.release();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (!finishedNormally) {
      // Any exit without a merged result, including back, quit or an unsupported device, reports
      // error code 2002.
      sendErrorBroadcast();
    }
    if (null != surfaceHolder) {
      surfaceHolder.removeCallback(surfaceCallback);
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {
    // No button works while a segment is recording.
    if (recording) {
      return;
    }
    int viewId = view.getId();
    if (viewId == R.id.iv_back) {
      showQuitDialog();
    } else if (viewId == R.id.iv_camerarotate) {
      switchCamera();
    } else if (viewId == R.id.btn_delete_last_clip) {
      deleteLastClip();
    } else if (viewId == R.id.iv_ok) {
      // Merging needs the minimum total duration; otherwise the limit notice points at the minimum
      // mark on the timeline.
      if (clipManager.isMinDurationReached()) {
        mergeClipsAndFinish();
      } else {
        showLimitNotice();
      }
    }
  }

  /**
   * Places the notice centred over the minimum mark: with a minimum of 3000, a maximum of 60100
   * and a 1080 px screen, x is about 53 minus half the notice width. It hides after 2000 ms, and a
   * second tap while it is shown does nothing.
   */
  private void showLimitNotice() {
    if (!recordLimitNotice.isShown()) {
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int screenWidth = metrics.widthPixels;
      int noticeWidth = recordLimitNotice.getWidth();
      recordLimitNotice
          .setX(clipManager.getMinDuration() * screenWidth / clipManager.getMaxDuration() - noticeWidth / 2);
      recordLimitNotice.setVisibility(View.VISIBLE);
      recordLimitNotice.postDelayed(new Runnable() {
        @Override
        public void run() {
          recordLimitNotice.setVisibility(View.INVISIBLE);
        }
      }, 2000);
    }
  }

  private boolean hasCameraFacing(int facing) {
    // Scans every camera the device reports and returns true on the first one with the given
    // facing.
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    int cameraCount = Camera.getNumberOfCameras();
    for (int i = 0; i < cameraCount; i++) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == facing) {
        return true;
      }
    }
    return false;
  }

  /**
   * Switches to the first camera with the opposite facing; with none, the current camera stays.
   * The kept recorder is pointed at the new camera through startPreview.
   */
  private void switchCamera() {
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    int cameraCount = Camera.getNumberOfCameras();
    for (int i = 0; i < cameraCount; i++) {
      Camera.getCameraInfo(i, cameraInfo);
      if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraFacing) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
          }
          cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
          openCamera();
          startPreview();
          break;
        }
      } else {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
          }
          cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
          openCamera();
          startPreview();
          break;
        }
      }
    }
  }
  /**
   * 删除最后一个片段
   */
  private void deleteLastClip() {
    // The CheckBox toggles before onClick, so the first tap (now checked) selects the last clip
    // and turns the text red, and the second tap (now unchecked) removes it.
    if (deleteLastClipBox.isChecked()) {
      recordTimeline.stopCursorBlink();
      clipManager.setLastClipSelected(true);
      setDeleteButtonActive();
    } else {
      undoLastClip();
      setDeleteButtonIdle();
    }
  }

  private void setDeleteButtonActive() {
    if (deleteLastClipBox != null) {
      // Red text marks that the next tap will delete the selected clip.
      deleteLastClipBox.setText(getString(R.string.dt_video_record_record_delete));
      deleteLastClipBox.setTextColor(getResources().getColor(R
          .color.dingding_color_red_normal));
    }
  }

  private void setDeleteButtonIdle() {
    if (deleteLastClipBox != null) {
      deleteLastClipBox.setText(getString(R.string.dt_video_record_record_delete));
      deleteLastClipBox.setTextColor(getResources().getColor(android.R.color.white));
    }
  }

  /**
   * 撤销最后一个录制片段
   */
  private void undoLastClip() {
    // The counter drops with the clip so the freed file name is reused and the merge list stays in
    // step. Removing time re-enables the record button.
    clipManager.removeLastClip();
    segmentCount--;
    recordTimeline.stopCursorBlink();
    // Stopping and starting again restarts the cursor blink.
    recordTimeline.startCursorBlink();
    if (!clipManager.hasClips()) {
      deleteLastClipBox.setEnabled(false);
      deleteLastClipBox.setVisibility(View.GONE);
      okCheckBox.setVisibility(View.GONE);
      recordTimeText.setVisibility(View.GONE);
    }
    updateTimeText();
    enableRecordButton();
  }
  /**
   * 合并所有视频片段
   */
  private void mergeClipsAndFinish() {
    // The merge runs off the main thread and the result is posted back through the handler
    // captured when it ends; if the activity was destroyed by then, no result is set.
    showProgressDialog();
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Names are rebuilt by index, relying on segmentCount matching the kept temp files.
        final String[] filePaths = new String[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
          filePaths[i] = mediaRecorder.getOutputDir() + File.separator + "temp_" + i + ".mp4";
        }
        final String tempVideoPath = mediaRecorder.getOutputDir() + File.separator + "temp_output.mp4";
        // Any earlier merged file is deleted first so the merge writes a fresh output.
        RecordFileUtil.deleteFile(tempVideoPath);
        MediaEncoderMgr.mergeMp4Files(filePaths, tempVideoPath);
        // The recorder's output name is switched to the merged file before the cover path is read.
        mediaRecorder.setOutputFileName("temp_output.mp4");
        final String tempJpegPath = mediaRecorder.getCoverPath();
        final Handler resultHandler = handler;
        if (resultHandler != null) {
          resultHandler.post(new Runnable() {
            @Override
            public void run() {
              hideProgressDialog();
              Bundle bundle = new Bundle();
              Intent intent = getIntent();
              bundle.putCharSequence("tempVideoPath", tempVideoPath);
              bundle.putCharSequence("tempCoverPath", tempJpegPath);
              bundle.putInt("videoWidth", mediaRecorder.getVideoWidth());
              bundle.putInt("videoHeight", mediaRecorder.getVideoHeight());
              // The reported duration is the manager's total of the clip durations, not a value
              // read from the merged file.
              bundle.putInt("videoDuration", clipManager.getTotalDuration());
              intent.putExtras(bundle);

              setResult(RESULT_OK, intent);
              finishedNormally = true;
              finish();
              AppLogger.log("video record set result ok");
            }
          });
        }
        RecordFileUtil.cleanTempFiles(mediaRecorder.getOutputDir());
      }
    }).start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For request 102, an OK result closes this screen; a cancel that carries data keeps its
    // publish title and passes that data on as this screen's OK result.
    if (102 == requestCode) {
      if (RESULT_OK == resultCode) {
        finish();
      }else if (resultCode == RESULT_CANCELED && data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null)
            publishTitle = bundle.getString("pub_title_key");
          setResult(RESULT_OK, data);
      }
    }
  }

  private void showQuitDialog() {
    if (!recording) {
      // With no clips, back closes the screen at once; otherwise a three-way dialog offers cancel,
      // restart or quit.
      if (clipManager.isEmpty()) {
        AppLogger.log("video record quit for empty");
        finish();
      } else {
        final NewDialog dialog = new NewDialog(this);
        dialog.setNegativeText(getString(R.string.dingding_dlg_record_quit_cancel));
        dialog.setNeutralText(getString(R.string.dingding_dlg_record_quit_restart));
        dialog.setPositiveText(getString(R.string.dingding_dlg_record_quit_confirm));
        dialog.setMessage(getString(R.string.dingding_dlg_record_quit_message));
        dialog.setNegativeListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
        dialog.setNeutralListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
            // Restart drops every clip and resets the counter so new segments start again at
            // temp_0, and deletes the recorded files.
            clipManager.clearClips();
            segmentCount = 0;
            RecordFileUtil.deleteDirectory(mediaRecorder.getOutputDir());
            AppLogger.log("video record quit and restart");
          }
        });
        dialog.setPositiveListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
            // Quitting deletes the segment files before closing, so finishedNormally stays false
            // and onDestroy reports an error.
            RecordFileUtil.deleteDirectory(mediaRecorder.getOutputDir());
            finish();
            AppLogger.log("video record quit");
          }
        });
        dialog.show();
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    // Back is always consumed; it shows the quit dialog unless the merge progress view is visible.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      if (dialogView == null || !dialogView.isShown()) {
        showQuitDialog();
      }
    } else {
      result = super.onKeyDown(keyCode,event);
    }
    return result;
  }

  private void requestAudioFocus() {
    // Requests lasting music-stream focus, released in onDestroy.
    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN);
  }

  private void abandonAudioFocus() {
    if (audioManager != null) {
      audioManager.abandonAudioFocus(audioFocusListener);
    }
  }

  private void sendErrorBroadcast() {
    // Sent through the local broadcast manager, so only receivers in this app process see it.
    Intent intent = new Intent("com.taobao.taorecorder.action.error_action");
    intent.putExtra("errorCode", "2002");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  private void initProgressViews() {
    dialogView = findViewById(R.id.view_dialog);
    // The progress ring uses a 2 dp stroke converted to pixels.
    int strokePx = DensityUtils.dpToPx(this, 2f);
    progressDrawable = new CircularProgressDrawable(Color.WHITE, strokePx);
    circularProgressView = (ImageView) findViewById(R.id.taorecorder_uik_circularProgress);
    progressText = (TextView) findViewById(R.id.taorecorder_uik_progressText);
    circularProgressView.setImageDrawable(progressDrawable);
    progressText.setText(getString(R.string.taorecorder_doing));
  }

  private void showProgressDialog() {
    // Showing and hiding are idempotent: each returns early when the view is missing or already in
    // the target state.
    if (dialogView == null || dialogView.isShown()) {
      return;
    }
    progressDrawable.start();
    dialogView.setVisibility(View.VISIBLE);
  }

  private void hideProgressDialog() {
    if (dialogView == null || !dialogView.isShown()) {
      return;
    }
    dialogView.setVisibility(View.GONE);
    progressDrawable.stop();
  }

  /**
   * While recording, the back and rotate buttons are dimmed to half opacity, the button shows its
   * pressed background, and the label is hidden.
   */
  private void dimControls() {
    backButton.setAlpha(dimAlpha);
    cameraRotateButton.setAlpha(dimAlpha);
    recorderButton.setBackgroundResource(R.drawable.dingding_record_ovalbg_pressed);
    recorderText.setVisibility(View.GONE);
  }

  private void restoreControls() {
    backButton.setAlpha(fullAlpha);
    cameraRotateButton.setAlpha(fullAlpha);
    recorderButton.setBackgroundResource(R.drawable.dingding_record_ovalbg);
    recorderText.setVisibility(View.VISIBLE);
  }

  private void prepareForRecording() {
    // Resets the delete button to its idle state and unselects the last clip in the manager.
    dimControls();
    deleteLastClipBox.setChecked(false);
    setDeleteButtonIdle();
    clipManager.setLastClipSelected(false);
  }

  private void disableRecordButton() {
    // Guarded by the enabled state so repeated calls from stop and start paths change nothing.
    if (recorderButton.isEnabled()) {
      recorderButton.setAlpha(dimAlpha);
      recorderButton.setEnabled(false);
      recorderText.setVisibility(View.GONE);
    }
  }

  private void enableRecordButton() {
    // Only acts when the button was disabled, restoring full opacity and the label.
    if (!recorderButton.isEnabled()) {
      recorderButton.setAlpha(fullAlpha);
      recorderButton.setEnabled(true);
      recorderText.setVisibility(View.VISIBLE);
    }
  }
}
