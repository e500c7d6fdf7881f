package com.taobao.taopai.social.viewbinding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;

/**
 * The recording page's settings bar: camera, flash, speed, self-timer and aspect ratio. The
 * self-timer counts down a second at a time and then asks the page to start recording.
 */
public class RecordSettingsBinding extends BasicViewBinding implements View.OnClickListener, SelfTimerBinding {

    private final TaopaiParams params;
    private final RecorderModel model;
    private final CameraClient cameraClient;
    private final RecordActionCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View cameraView;
    private final View flashView;
    private final TextView speedView;
    private final View timerView;
    private final View ratioView;
    private final TextView countdownView;
    private RecordProcessBinding processBinding;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            model.countdown();
            if (model.isSelfTimerActive()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RecordSettingsBinding(View root, TaopaiParams params, RecorderModel model, CameraClient cameraClient,
                                 RecordActionCallback callback) {
        super(root.getContext(), root);
        this.params = params;
        this.model = model;
        this.cameraClient = cameraClient;
        this.callback = callback;
        cameraView = findViewById(R.id.taopai_record_switch_camera);
        flashView = findViewById(R.id.taopai_record_flashlight);
        speedView = (TextView) findViewById(R.id.taopai_record_speed);
        timerView = findViewById(R.id.taopai_record_timer);
        ratioView = findViewById(R.id.taopai_record_ratio);
        countdownView = (TextView) findViewById(R.id.taopai_record_countdown);
        cameraView.setOnClickListener(this);
        flashView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        timerView.setOnClickListener(this);
        ratioView.setOnClickListener(this);
        model.setSelfTimerBinding(this);
        setSpeedVisibility(!params.rateOff);
        showSpeed();
    }

    void setProcessBinding(RecordProcessBinding processBinding) {
        this.processBinding = processBinding;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.taopai_record_switch_camera) {
            toggleCamera();
        } else if (id == R.id.taopai_record_flashlight) {
            model.setFlashlightEnabled(!model.isFlashlightEnabled());
            SocialRecordTracker.changeLight(params, model.isFlashlightEnabled() ? 1 : 0);
        } else if (id == R.id.taopai_record_speed) {
            int level = model.getVideoSpeedLevel() + 1;
            setSpeedLevel(level > RecorderModel.SPEED_LEVEL_MAX ? RecorderModel.SPEED_LEVEL_MIN : level);
            SocialRecordTracker.onSpeedEntrance(params);
        } else if (id == R.id.taopai_record_timer) {
            setTimer(!model.isSelfTimeOpen());
            SocialRecordTracker.recordCountdown(params, model.isSelfTimeOpen() ? 1 : 0);
        } else if (id == R.id.taopai_record_ratio) {
            if (!model.isAspectRatioModeLocked()) {
                model.setVideoAspectRatioMode(model.getNextRatioMode(), false);
            }
        }
    }

    /** The other camera: the camera starts again facing the other way. */
    public void toggleCamera() {
        model.switchCameraLensFacing();
        if (processBinding != null) {
            processBinding.onSwitchCamera();
        }
        cameraClient.stop();
        cameraClient.setFacing(model.getCameraLensFacing());
        cameraClient.start();
        SocialRecordTracker.changeCameraFront(params,
                model.getCameraLensFacing() == Camera.CameraInfo.CAMERA_FACING_BACK ? 1 : 0);
    }

    public void setSpeedLevel(int level) {
        model.setVideoSpeedLevel(level);
        showSpeed();
    }

    private void showSpeed() {
        speedView.setText(String.valueOf(model.getVideoSpeed()));
    }

    public void setSpeedVisibility(boolean visible) {
        speedView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTimer(boolean open) {
        model.setSelfTimeOpen(open);
        timerView.setActivated(open);
    }

    /** The flash can be used with the back camera only. */
    public void setFlashlightEnabled() {
        boolean back = model.getCameraLensFacing() == Camera.CameraInfo.CAMERA_FACING_BACK;
        flashView.setEnabled(back);
        if (!back) {
            model.setFlashlightEnabled(false);
        }
        flashView.setActivated(model.isFlashlightEnabled());
    }

    public void startSelfTimer() {
        model.startSelfTimer();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void onPause() {
        handler.removeCallbacks(tick);
        model.cancelSelfTimerIfActive();
    }

    @Override
    public void onSelfTimerStart(int seconds) {
        countdownView.setText(String.valueOf(seconds));
        countdownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelfTimerCountdown(int seconds) {
        countdownView.setText(String.valueOf(seconds));
    }

    @Override
    public void onSelfTimerReady() {
        callback.onAction("record_action_cap_confim_start", null);
    }

    @Override
    public void onSelfTimerStop() {
        countdownView.setVisibility(View.GONE);
    }

    /** Back to the page's first settings: normal speed, no timer, flash off. */
    public void reset() {
        onPause();
        setSpeedLevel(0);
        setTimer(false);
        model.setFlashlightEnabled(false);
        flashView.setActivated(false);
    }
}
