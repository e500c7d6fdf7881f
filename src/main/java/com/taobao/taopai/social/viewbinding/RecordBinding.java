package com.taobao.taopai.social.viewbinding;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dsl.existView.ViewInfo;
import com.taobao.tixel.api.android.camera.CameraClient;

import javax.inject.Inject;

/**
 * The recording page's views: the settings bar, the record controls and time bar (process), the
 * business buttons (filter, sticker, music, goods) and the mode selector. It turns the page's
 * states into what the views show, and while a clip records it follows the time, telling the
 * page when the maximum is reached.
 */
public class RecordBinding extends BasicViewBinding {

    public interface BindingCallback {
        /** The viewfinder's area in the view: its insets from each side. */
        void onInsetChange(View v, int left, int top, int right, int bottom);

        void onRecordLimitReached();
    }

    private static final long TICK_MILLIS = 50;

    private final TaopaiParams params;
    private final RecorderModel model;
    private final TPClipManager clipManager;
    private final CameraClient cameraClient;
    private final RecordActionCallback callback;
    private final RecordBusinessBinding businessBinding;
    private final RecordSettingsBinding settingsBinding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordProcessBinding processBinding;
    private BindingCallback bindingCallback;
    private Project project;
    private final View modeView;
    private final TextView timeView;
    private final TextView filterNameView;
    private String mode = "record_mode_video";

    private final Runnable recordingTick = new Runnable() {
        @Override
        public void run() {
            onRecordTimeChanged();
            if (!model.isRecording()) {
                return;
            }
            if (clipManager.isMaxDurationReached()) {
                if (bindingCallback != null) {
                    bindingCallback.onRecordLimitReached();
                }
                return;
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    @Inject
    public RecordBinding(View root, TaopaiParams params, RecorderModel model, TPClipManager clipManager,
                         CameraClient cameraClient, RecordActionCallback callback,
                         RecordBusinessBinding businessBinding) {
        super(root.getContext(), root);
        this.params = params;
        this.model = model;
        this.clipManager = clipManager;
        this.cameraClient = cameraClient;
        this.callback = callback;
        this.businessBinding = businessBinding;
        this.settingsBinding = new RecordSettingsBinding(root, params, model, cameraClient, callback);
        modeView = findViewById(R.id.taopai_record_mode);
        timeView = (TextView) findViewById(R.id.taopai_record_time);
        filterNameView = (TextView) findViewById(R.id.taopai_record_filter_name);
        findViewById(R.id.taopai_record_mode_video).setOnClickListener(
                v -> callback.onAction("record_action_changemode", "record_mode_video"));
        findViewById(R.id.taopai_record_mode_pic).setOnClickListener(
                v -> callback.onAction("record_action_changemode", "record_mode_pic"));
    }

    public void setBindingCallback(BindingCallback callback) {
        this.bindingCallback = callback;
    }

    public void initProcessBinding() {
        processBinding = new RecordProcessBinding(getRoot(), params, model, clipManager, callback);
        settingsBinding.setProcessBinding(processBinding);
        updateClipViews();
    }

    /** The viewfinder area follows the aspect ratio (see onVideoSizeChanged). */
    public void initAreaLayoutBinding() {
    }

    public void initCameraOverlayBinding(CameraClient cameraClient, Project project) {
        this.project = project;
    }

    public RecordSettingsBinding getRecordSettingsBinding() {
        return settingsBinding;
    }

    public RecordProcessBinding getRecordProcessBinding() {
        return processBinding;
    }

    /**
     * The viewfinder of the recorder's size, across the view's width, below the ratio's top
     * padding (padding[0] 3:4, [1] 1:1, [2] 16:9; 9:16 has none).
     */
    public void onVideoSizeChanged(int[] padding) {
        View root = getRoot();
        int width = root.getWidth();
        int height = root.getHeight();
        int vw = model.getViewfinderWidth();
        int vh = model.getViewfinderHeight();
        int top;
        switch (model.getVideoAspectRatioMode()) {
            case 8:
                top = padding[0];
                break;
            case 2:
                top = padding[1];
                break;
            case 4:
                top = padding[2];
                break;
            default:
                top = 0;
                break;
        }
        int areaHeight = vw > 0 ? width * vh / vw : height;
        int bottom = Math.max(0, height - top - areaHeight);
        if (bindingCallback != null) {
            bindingCallback.onInsetChange(root, 0, top, 0, bottom);
        }
    }

    /** The time recorded so far, in seconds with one decimal. */
    public void onRecordTimeChanged() {
        timeView.setText(String.format(java.util.Locale.ROOT, "%.1f", clipManager.getDuration() / 1000f));
    }

    public void updateState(String state, Object data) {
        switch (state) {
            case "record_state_cap_start":
                if (processBinding != null) {
                    processBinding.onRecordStart();
                }
                hide("record_view_model");
                handler.removeCallbacks(recordingTick);
                handler.post(recordingTick);
                break;
            case "record_state_cap_pause":
                handler.removeCallbacks(recordingTick);
                if (processBinding != null) {
                    processBinding.onRecordStop();
                }
                onRecordTimeChanged();
                break;
            case "record_state_list_change":
                updateClipViews();
                onRecordTimeChanged();
                break;
            case "record_action_changemode":
                mode = (String) data;
                businessBinding.updateCaptureMode(mode);
                if (processBinding != null) {
                    processBinding.updateImportIcon(mode);
                }
                break;
            default:
                break;
        }
        businessBinding.updateState(state, data);
    }

    /**
     * Delete, preview and OK show once there is a clip, importing a video only before the first
     * (the url can turn preview and import off); the mode selector only before the first clip.
     */
    private void updateClipViews() {
        boolean hasClips = !clipManager.isEmpty();
        if (processBinding != null) {
            processBinding.setDeleteCbVisibility(hasClips);
            processBinding.setViewRecordOKVisibility(hasClips);
            processBinding.setViewPreviewVisibility(hasClips && !"1".equals(params.get("record_preview_off")));
            processBinding.setViewImportVisibility(!hasClips && !"1".equals(params.get("video_pick_off")));
            processBinding.onClipListChanged();
        }
        if (hasClips) {
            hide("record_view_model");
        } else {
            show("record_view_model");
        }
    }

    public void hide(String name) {
        setShown(name, false);
    }

    public void show(String name) {
        setShown(name, true);
    }

    private void setShown(String name, boolean shown) {
        switch (name) {
            case "record_view_goods":
                businessBinding.setGoodVisibility(shown);
                break;
            case "record_view_model":
                modeView.setVisibility(shown ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /** Passes a settings action (camera, timer, speed, flash, ratio) to the settings bar. */
    public void updateSetting(String action, Object data) {
        switch (action) {
            case "record_action_changecamera":
                settingsBinding.toggleCamera();
                break;
            case "record_action_changetimer":
                settingsBinding.setTimer(data instanceof Boolean ? (Boolean) data : !model.isSelfTimeOpen());
                break;
            case "record_action_changespeed":
                settingsBinding.setSpeedLevel(data instanceof Integer ? (Integer) data : 0);
                break;
            case "record_action_changeflash":
                model.setFlashlightEnabled(data instanceof Boolean ? (Boolean) data : !model.isFlashlightEnabled());
                break;
            case "record_action_changeratio":
                if (!model.isAspectRatioModeLocked()) {
                    model.setVideoAspectRatioMode(data instanceof Integer ? (Integer) data : model.getNextRatioMode(), false);
                }
                break;
            default:
                break;
        }
    }

    public void reset() {
        settingsBinding.reset();
        updateClipViews();
        onRecordTimeChanged();
    }

    /** Template recording hides importing a video; the other modes show it again. */
    public void update(boolean templateMode) {
        if (processBinding != null) {
            processBinding.setViewImportVisibility(!templateMode && clipManager.isEmpty()
                    && !"1".equals(params.get("video_pick_off")));
        }
    }

    /** Marks the mode chosen in the selector without hiding it. */
    public void updateNoHideModel(String mode) {
        findViewById(R.id.taopai_record_mode_video).setSelected("record_mode_video".equals(mode));
        findViewById(R.id.taopai_record_mode_pic).setSelected("record_mode_pic".equals(mode));
    }

    /** A view named by the page's description, bound with its data. */
    public void bind(Object object) {
        if (object instanceof ViewInfo && processBinding != null) {
            processBinding.bind((ViewInfo) object, null);
        }
    }

    public void setFilterShow(FilterRes1 filter) {
        filterNameView.setText(filter == null ? null : filter.name);
    }

    public void onBussinessActivityResult(int requestCode, int resultCode, Intent data) {
        businessBinding.onActivityResult(requestCode, resultCode, data);
    }

    public void focusInCenter() {
        cameraClient.autoFocus(0.5f, 0.5f);
    }

    public void updateGoods(String imageUrl) {
        businessBinding.updateGoods(imageUrl);
    }

    public void onDestroy() {
        handler.removeCallbacks(recordingTick);
        settingsBinding.onPause();
        if (processBinding != null) {
            processBinding.onDestroy();
        }
        businessBinding.onDestory();
    }
}
