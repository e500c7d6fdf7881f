/*
 * Drives the recording screen's bottom controls: the record button, the clip timeline, the
 * delete-last-clip button, the preview and confirm buttons, and the import button whose icon shows
 * a gallery thumbnail. Taps and touches become string actions sent to the RecordActionCallback,
 * and the host reports recorder events back through the on* methods to restyle the record button.
 * The import icon is filled by background gallery loaders. Their callbacks compare
 * currentRecordMode with the mode they were loading for, so a late result does not overwrite the
 * icon after the mode has changed. onDestroy stops whatever loaders are still pending.
 */
package com.taobao.taopai.social.viewbinding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.SocialRecordVideoActivityV2;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.recordline.SocialRecorderTimeline;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.record.videopicker.LocalVideoThumbnailTask;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dsl.existView.ViewInfo;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.FileUrlHelper;

/**
 * 这个ViewBinding对象处理的是拍摄中的View显示，比如进度条、底部导入相关等
 */
public class RecordProcessBinding extends BasicViewBinding implements View.OnClickListener {
    private View viewImported;
    private View ivPreview;
    private View mRecordOKImg;
    private View mTimelineContainer;
    private TextView mDeleteLastClipCb;
    private ImageView viewImportedIcon;

    private TaopaiParams mParams;
    private RecorderModel mModel;
    private TPClipManager mClipManager;
    private RecordActionCallback mRecordActionCallback;
    private Context mContext;

    private Handler handler;
    private CheckedTextView mRecordImg;
    /**
     * Set when the recording limit is reached and cleared when the clip list changes; while it is
     * true, pressing the record button sends the complete action instead of start or pause.
     */
    private boolean mIsRecorderComplete = false;
    /**
     * Chooses hold-to-record (true) or tap-to-toggle (false) handling in recordOnTouchListener; it
     * is mirrored in the button's activated state.
     */
    private boolean longTouchMode;
    private ImageCursorHelper mImageCursorHelper;
    /**
     * Cached path of the first gallery image, so later switches to picture mode reuse it without
     * querying again.
     */
    private String mImagePathFromGallery;
    private LocalVideoScanner mVideoScanner;
    private LocalVideoThumbnailTask mVideoThumbnailScanner;
    /**
     * Cached thumbnail of the first qualifying gallery video, reused like mImagePathFromGallery.
     */
    private Bitmap mVideoThumbnail;
    /**
     * Last mode passed to updateImportIcon; the async loader callbacks read it to decide whether
     * their result still applies.
     */
    private String currentRecordMode;
    private SocialRecorderTimeline recorderTimeline;

    public RecordProcessBinding(View root, TaopaiParams params, RecorderModel model, TPClipManager manager, RecordActionCallback recordActionCallback) {
        super(root.getContext(), root);
        mContext = root.getContext();
        this.mParams = params;
        mModel = model;
        mClipManager = manager;
        mRecordActionCallback = recordActionCallback;
        // A no-argument Handler binds to the looper of the constructing thread, and is used only
        // to delay the long-press start.
        handler = new Handler();
        initView();
    }

    private void initView() {
        viewImported = findViewById(R.id.v_add_local_video);
        ivPreview = findViewById(R.id.taopai_recorder_preview);
        mRecordOKImg = findViewById(R.id.taopai_record_video_ok_img);
        mTimelineContainer = findViewById(R.id.taopai_social_timeline_container);
        viewImportedIcon = (ImageView) findViewById(R.id.v_add_local_video_icon);
        mRecordImg = (CheckedTextView) findViewById(R.id.btn_record);
        mRecordImg.setOnTouchListener(recordOnTouchListener);
        mDeleteLastClipCb = (TextView) findViewById(R.id.taopai_recorder_video_delete_last_clip_cb);
        mDeleteLastClipCb.setActivated(true);

        // The timeline widget gets the same clip manager and model, so it tracks the clips
        // recorded through this screen.
        recorderTimeline = new SocialRecorderTimeline(
            findViewById(R.id.taopai_record_video_timeline)
            , mClipManager, mModel);

        viewImported.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mDeleteLastClipCb.setOnClickListener(this);
    }

    public void bind(ViewInfo viewInfo, JSONObject jsonObject) {
        switch (viewInfo.id) {

        }
    }

    @Override
    public void onClick(View view) {
        // Preview and import do not open anything here; they ask the callback to open an activity
        // named by the "class" entry of the data map.
        if (view.getId() == R.id.taopai_recorder_preview) {
            SocialRecordTracker.recordPreview(mParams);
            if (mRecordActionCallback != null) {
                Map<String, Object> data = new ArrayMap<>();
                data.put("class", "activity_preview");
                mRecordActionCallback.onAction("record_action_callactivity", data);
            }
        } else if (view.getId() == R.id.v_add_local_video) {
            if (mRecordActionCallback != null) {
                Map<String, Object> data = new ArrayMap<>();
                data.put("class", "activity_upload");
                mRecordActionCallback.onAction("record_action_callactivity", data);
            }
        } else if (view.getId() == R.id.taopai_record_video_ok_img) {
            if (mRecordActionCallback != null) {
                mRecordActionCallback.onAction("record_action_cap_complate", null);
            }
        }
        // Only shows a confirmation dialog; the dialog is attached to the host activity, so a host
        // that is not SocialRecordVideoActivityV2 makes the casts throw ClassCastException.
        if (view.getId() == R.id.taopai_recorder_video_delete_last_clip_cb) {
            new AlertDialogFragment.Builder()
                .setMessage(R.string.taopai_delete_last_clip_query)
                .setPositiveButton(R.string.taopai_delete_last_confirm)
                .setNegativeButton(R.string.taopai_delete_last_cancel)
                .setCanceledOnTouchOutside(true)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get((SocialRecordVideoActivityV2) getActivity(), 3)
                .showAllowingStateLoss(((SocialRecordVideoActivityV2)getActivity()).getSupportFragmentManager(), null);
        }
    }

    /**
     * False maps to GONE rather than INVISIBLE, so a hidden control also gives up its layout
     * space.
     */
    private void setVisibility(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setViewImportVisibility(boolean visibility) {
        setVisibility(viewImported, visibility);
    }

    public void setViewPreviewVisibility(boolean visibility) {
        setVisibility(ivPreview, visibility);
    }

    public void setViewRecordOKVisibility(boolean visibility){
        setVisibility(mRecordOKImg, visibility);
    }

    public void setTimeLineVisibility(boolean visibility) {
        setVisibility(mTimelineContainer, visibility);
    }

    public void setDeleteCbVisibility(boolean visibility) {
        setVisibility(mDeleteLastClipCb, visibility);
    }

    public void setDeleteCbEnable(boolean enable) {
        mDeleteLastClipCb.setEnabled(enable);
    }

    /**
     * Disables the record button while the camera switches; onCameraConfigure re-enables it once
     * configuration is reported.
     */
    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
    }

    public void onCameraConfigure(){
        mRecordImg.setClickable(true);
    }

    public void onRecordStart(){
        onRecordingStateChanged();
    }

    /**
     * Runs 1000 ms after a long-mode press if the finger is still down, and sends start only if
     * recording has not already begun during that delay.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mModel.isRecording()) {
                if (mRecordActionCallback != null) {
                    mRecordActionCallback.onAction("record_action_cap_start", null);
                }
            }
        }
    };

    public void setLongTouchMode(){
        longTouchMode = true;
        onTouchModeChange();
    }

    public void setSingleTapMode(){
        longTouchMode = false;
        onTouchModeChange();
    }

    /**
     * The activated state is the visual cue for hold-to-record mode; onRecordingStateChanged and
     * onStateChange also overwrite it.
     */
    protected void onTouchModeChange(){
        mRecordImg.setActivated(longTouchMode);
    }

    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // In long mode, a press only schedules the start, so a touch released within
                    // 1000 ms never records. A press after the limit, or during recording, falls
                    // through to the tap logic below.
                    if (longTouchMode && !mIsRecorderComplete && !mModel.isRecording()) {
                        handler.postDelayed(longPressRunnable, 1000);
                    } else {
                        // Tap logic, checked in this order: complete if the limit was reached,
                        // else start if idle, else pause. For example, a tap while recording with
                        // no limit reached sends pause.
                        if (mIsRecorderComplete) {
                            if (mRecordActionCallback != null) {
                                mRecordActionCallback.onAction("record_action_cap_complate", null);
                            }
                        } else if (!mModel.isRecording()) {
                            if (mRecordActionCallback != null) {
                                mRecordActionCallback.onAction("record_action_cap_start", null);
                            }
                        } else {
                            if (mRecordActionCallback != null) {
                                mRecordActionCallback.onAction("record_action_cap_pause", null);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like release, so a gesture taken over by a parent still stops
                // a hold-to-record session.
                case MotionEvent.ACTION_UP:
                    if(longTouchMode) {
                        // Removing the pending runnable is what turns a short press in long mode
                        // into a no-op.
                        handler.removeCallbacks(longPressRunnable);
                        if (mModel.isRecording()) {
                            if (mRecordActionCallback != null) {
                                mRecordActionCallback.onAction("record_action_cap_pause", null);
                            }
                        }
                    }
                    break;
            }
            // Consuming every event keeps the following UP or CANCEL coming to this listener after
            // the DOWN.
            return true;
        }
    };

    public void onRecordStop(){
        onRecordingStateChanged();
    }

    /**
     * Checked shows whether the model is recording; selected (limit reached) and activated are
     * both cleared, so the button reflects only the recording state afterwards.
     */
    public void onRecordingStateChanged(){
        boolean isRecording = mModel.isRecording();
        mRecordImg.setSelected(false);
        mRecordImg.setChecked(isRecording);
        mRecordImg.setActivated(false);
    }

    /**
     * Selected marks the limit-reached look, and the flag makes the next press send complete.
     */
    public void onRecordLimitReached() {
        mIsRecorderComplete = true;
        mRecordImg.setSelected(true);
    }

    public void onClipListChanged() {
        mIsRecorderComplete = false;
        mRecordImg.setSelected(false);
    }

    public void onStateChange() {
        mRecordImg.setActivated(true);
    }

    /**
     * Does nothing unless params report isOnionOrRate. Picture mode shows the first gallery image
     * and video mode shows the first video thumbnail, using the cache or a new load. Any other
     * mode, or an empty result, shows the default upload drawable.
     */
    public void updateImportIcon(String recoredMode) {
        if(mParams == null || !mParams.isOnionOrRate()) {
            return;
        }
        currentRecordMode = recoredMode;
        if(recoredMode.equals("record_mode_pic")) {
            if(TextUtils.isEmpty(mImagePathFromGallery)) {
                loadFirstImageFromGallery();
            } else {
                updateImportedIcon(mImagePathFromGallery);
            }
        } else if(recoredMode.equals("record_mode_video")) {
            if(mVideoThumbnail == null) {
                loadFirstVideoThumbnailFromGallery();
            } else {
                updateImportedIcon(mVideoThumbnail);
            }
        } else {
            updateImportedIcon("");
        }
    }

    private boolean hasReadExternalStoragePermission() {
        // On API 23 and above, the runtime grant is checked; from API 18 to 22, the Manifest
        // helper decides; below API 18, permission is assumed.
        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ActivityCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED : Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? Manifest.Permission.isPermissionGranted(mContext, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}) : true;
        return hasPermission;
    }

    private void loadFirstImageFromGallery() {
        // Without read access, the default icon is shown and no loader is started.
        if(!hasReadExternalStoragePermission()) {
            updateImportedIcon("");
            return;
        }
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) this.mContext, new ImageCursorHelper.LoaderCallback() {
            @Override
            public void onLoadFinished(List<MediaImage> images) {
                // An empty or null result leaves the icon as it is and caches nothing.
                if(images != null && images.size() > 0) {
                    mImagePathFromGallery = images.get(0).getPath();
                    // The path is cached even when the mode has changed meanwhile, so a later
                    // return to picture mode uses it without reloading.
                    if(currentRecordMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if(currentRecordMode.equals("record_mode_pic")) {
                    updateImportedIcon("");
                }
            }
        });
        // At most one image is requested, which is all the icon needs.
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }

    private void loadFirstVideoThumbnailFromGallery() {
        if(!hasReadExternalStoragePermission()) {
            updateImportedIcon("");
            return;
        }
        mVideoScanner = new LocalVideoScanner(mContext) {
            @Override
            protected void onProgressUpdate(VideoInfo... progress) {
            }

            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                // Passes the scanner's total count along, though onVideoScannerFinish only uses
                // the first video.
                onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }
        };
        // Videos shorter than the configured import minimum are skipped. For example, 3 seconds
        // becomes 3000 ms for setMinDuration, and the limit of 1 asks for a single match.
        int minDuration = mParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(minDuration));
        // Runs on the shared thread pool, so this scan is not queued behind other AsyncTasks on
        // the serial executor.
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onVideoScannerFinish(List<VideoInfo> videos, final int totalVideoCount) {
        if(videos == null || videos.isEmpty()) {
            if(currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon("");
            }
            return;
        }
        // Only the first video is passed to the thumbnail task; the list is known to be non-empty
        // here.
        List<VideoInfo> videoList = videos.subList(0, 1);
        mVideoThumbnailScanner = new LocalVideoThumbnailTask(mContext, videoList) {
            @Override
            protected void onProgressUpdate(Object... values) {
                // The bitmap arrives as the second progress value, and is cached before the mode
                // check for the same reason as the image path.
                mVideoThumbnail = (Bitmap) values[1];
                if(currentRecordMode.equals("record_mode_video")) {
                    updateImportedIcon(mVideoThumbnail);
                }
            }
        };
        mVideoThumbnailScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateImportedIcon(Bitmap videoThumbnail) {
        // A null bitmap falls back to the default upload drawable.
        if(videoThumbnail == null) {
            viewImportedIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.taopai_social_upload));
        } else {
            if(viewImportedIcon != null) {
                viewImportedIcon.setImageBitmap(videoThumbnail);
            }
        }
    }

    private void updateImportedIcon(String imageUrl) {
        // An empty path is the "no thumbnail" signal used throughout this class and shows the
        // default upload drawable.
        if(TextUtils.isEmpty(imageUrl)) {
            viewImportedIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.taopai_social_upload));
        } else {
            // The thumbnail size is 30 by 30 dp, converted to pixels by Utils.dp2px, which matches
            // the small import button.
            ImageOptions options = new ImageOptions.Builder()
                    .asThembnail()
                    .override(Utils.dp2px(mContext, 30), Utils.dp2px(mContext, 30))
                    .build();
            // The local path is converted with FileUrlHelper.toFileUrl before being handed to the
            // Pissarro image loader.
            Pissarro.getImageLoader().display(FileUrlHelper.toFileUrl(imageUrl), options, viewImportedIcon);
        }
    }

    /**
     * Stops the gallery work started by updateImportIcon and drops the references. cancel(true)
     * keeps onPostExecute from running, so a finished scan does not start a thumbnail task after
     * teardown.
     */
    public void onDestroy() {
        if(mImageCursorHelper != null) {
            mImageCursorHelper.destory();
            mImageCursorHelper = null;
        }
        if(mVideoScanner != null) {
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
        if(mVideoThumbnailScanner != null) {
            mVideoThumbnailScanner.cancel(true);
            mVideoThumbnailScanner = null;
        }
    }
}
