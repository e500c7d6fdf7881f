/*
 * Runs a camera capture page that can take either a photo or a series of video clips. init builds
 * a camera compositor, a camera client, audio capture and a media recorder, and passes them to an
 * injected component that fills the recorder model, view binding, clip manager and music module.
 * User and plug-in actions arrive as string names at recordActionCallback, which routes each to
 * camera, mode, clip, music, filter or navigation work. In photo mode a bitmap is captured from
 * the compositor and handed to an image edit route. In video mode clips go into the clip manager
 * and, on completion, are joined into one file that opens the edit page. State changes fan out
 * through updateState to the binding, the sub-containers and the custom modules.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.paster.ArPasterManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.unipublish.OnionSelectGood;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.TPBusinessExtend;
import com.taobao.taopai.container.record.TPFragmentInfo;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.social.viewbinding.RecordBinding;
import com.taobao.taopai.social.viewbinding.RecordProcessBinding;
import com.taobao.taopai.social.viewbinding.RecordSettingsBinding;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.NormalUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;

/**
 * Page activity that also answers component lookups for its children, recorder model callbacks,
 * forwarded activity results and camera client events; most collaborators are created in init and
 * released in onDestroy.
 */
public class SocialRecordVideoActivityV2 extends BaseActivity implements ObjectLocator<Void>, RecorderModel.Callback, OnActivityResult, CameraClient.Callback {

    /**
     * Filled by component.inject in init. It holds camera facing, duration limits, speed, output
     * sizes and recording state, and other code reads these values after injection.
     */
    @Inject
    RecorderModel modelRecorder;

    /**
     * View binding for the page; it receives every updateState call and shows or hides views by
     * string keys such as "record_view_goods".
     */
    @Inject
    RecordBinding mRecordBinding;

    /**
     * Holds the recorded clips. initData caps it at 10 clips, and its total duration in
     * milliseconds becomes the music in-point whenever recording starts or music is seeked.
     */
    @Inject
    TPClipManager mClipManager;

    /**
     * Used here as the music module: it is handed to the recorder model, given an in-point, and
     * started, stopped and released with recording.
     */
    @Inject
    ArPasterManager mMusicManager;
    /**
     * Created only in initTopic, and only when the entry params carry topic material; it stays
     * null otherwise.
     */
    public TopicMediaAction topicMediaAction;
    /**
     * Current capture mode. updateMode and action 10 set it, and toggleRecorder,
     * startLocalUploadActivity and processBack branch on whether it is picture mode.
     */
    private String mCurrentMode = "record_mode_pic";
    /**
     * Last mode passed to checkPermissions. onOpen reads it to choose between the video and image
     * free-space thresholds.
     */
    private String checkMode = "record_mode_pic";
    /**
     * On-screen preview. It stays invisible until onConfigure knows the preview size.
     */
    private SurfaceView cameraPreviewView;
    private long mStartTime;
    /**
     * Directory for clip files and the merged temp output. Temp files in it are cleared in
     * initData and again on confirmed exit.
     */
    private String mVideoDir;
    /**
     * Dagger component built in init. It is injected into this page and handed out through locate.
     */
    private RecorderComponent2 component;
    /**
     * Camera compositor. The camera frames go into its surface texture, and it renders to the
     * preview view and to bitmap captures.
     */
    private Compositor compositor;

    /**
     * Request code that removes the last clip when the result is RESULT_OK.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;
    private static final int REQUEST_PREVIEW = 257;
    /**
     * Shared by both quit dialogs; a RESULT_OK for it ends in confirmExit.
     */
    private static final int REQUEST_QUIT = 258;
    /**
     * Result code of the segment preview page; a RESULT_OK for it is forwarded to the custom
     * modules.
     */
    private static final int REQUEST_CODE_SEGMENT_PREVIEW = 259;
    /**
     * Message code the handler uses to retry completion while the recorder is busy.
     */
    private static final int TRYRECORDCOMPLETE = 1000;
    public static final String MODLE_VIDEO = "record_mode_video";
    public static final String MODLE_PIC = "record_mode_pic";

    /**
     * True from the moment a join task is about to run until it succeeds or fails. It is written
     * from the join callbacks, hence volatile, and while it is set a completion with no segments
     * returns early.
     */
    private volatile boolean mMergeVideoing;
    /**
     * Whether the clip being stopped was shorter than the minimum clip time; it is captured in
     * stopRecord before the clip manager is told of the pause.
     */
    private boolean mIsLastClipMinTime;
    /**
     * May be null. When present it receives the camera preview buffers and the device orientation,
     * and it is closed in onDestroy.
     */
    private VisionExtension visionExtension;
    /**
     * Passed to every sub-container in addSubContainer; it carries the goods choice page URL and
     * name plus the selected goods.
     */
    TPBusinessExtend tpBusinessExtend;
    /**
     * Selected goods. They come from the launch URI, from action 26, or from one built from item
     * id and picture URL; they are attached to image edit and to result 2001.
     */
    List<OnionSelectGood> mSelectGoodsItem;
    /**
     * Set only for pasters with material type "9"; sent to the edit page as PASTER_ID.
     */
    private String mPasterId;
    private CompositionRecorder mTPMediaRecorder;
    /**
     * Cutout height in pixels from the insets listener. It is 0 when the screen has no cutout or
     * on the excluded manufacturer.
     */
    private int cutOutHeight;

    private final String TAG = "TPRecordVideoActivity";

    /**
     * Sub-containers added by addSubContainer, in insertion order. A desc appears at most once
     * when added through action 4.
     */
    private List<TPFragmentInfo> recordFragmentList = new ArrayList<>();

    private MediaCaptureToolCustomizer mMediaCaptureToolCustomizer;
    private CustomModuleManager mCustomModuleManager;
    private TPScreenOrientationListenerImpl screenOrientationListener;
    private RecordProcessBinding mRecordProcessBinding;
    private RecordSettingsBinding mRecordSettingsBinding;
    private CameraClient mTPCameraInstance;
    /**
     * Top offsets for the 3:4, 1:1 and 16:9 viewfinder, each plus cutOutHeight. The insets
     * listener fills this array in place, so the same array reference handed to the component and
     * to onVideoSizeChanged sees the new values.
     */
    private int[] mRatioPadding = new int[3];

    /**
     * Handler on the thread that builds the page. It carries only the TRYRECORDCOMPLETE retry, and
     * onDestroy clears its messages and nulls it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYRECORDCOMPLETE:
                    // Polls again; tryFreedomRecordComplete reposts itself until the recorder is
                    // no longer busy.
                    tryFreedomRecordComplete();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the whole pipeline, and the order of steps matters. The component must inject before
     * initData, because initData uses mClipManager and mTPCameraInstance. initView needs the
     * compositor and the injected binding. The model is configured before initView, so the camera
     * facing it reads is already set.
     */
    @Override
    protected void init() {
        TPAdapterInstance.getNavAdapterInstance();
        // When the window insets arrive, the window goes fullscreen unless the screen has a
        // cutout. The listener then sets cutOutHeight and adds it to the three ratio offsets. For
        // example, a 3:4 dimension of 100 px with an 80 px cutout gives mRatioPadding[0] = 180.
        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
            if (!TPSupportDisplayCutout.isCutoutScreen(SocialRecordVideoActivityV2.this,insets.getWrapper())) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            cutOutHeight = 0;
            // cutOutHeight is reset to 0 first, so a later inset pass without a cutout drops the
            // old height. One manufacturer is excluded and always gets 0.
            if (TPSupportDisplayCutout.isCutoutScreen(getApplicationContext(), insets.getWrapper()) && !Build.MANUFACTURER.equals("HUAWEI")) {
                cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getApplicationContext(), insets.getWrapper());
            }
            //measure component
            mRatioPadding[0] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4) + cutOutHeight;
            mRatioPadding[1] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1) + cutOutHeight;
            mRatioPadding[2] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9) + cutOutHeight;
            return insets;
        });
        Log.e("Taopai", "SocialRecordVideoActivityV2");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.taopai_social_recorder_video_activity_v2);
        // Only a customizer of the capture tool type is kept. Its action control is routed into
        // recordActionCallback, so the custom tools trigger the same actions as the page; the
        // lambda reports false.
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(1);
        if (customizer instanceof MediaCaptureToolCustomizer) {
            mMediaCaptureToolCustomizer = (MediaCaptureToolCustomizer) customizer;
            mMediaCaptureToolCustomizer.setActionControl((whichAction, object) -> {
                recordActionCallback.onAction(whichAction, object);
                return false;
            });
        }
        // Built even when no capture tool customizer was found, in which case it receives null.
        mCustomModuleManager = new CustomModuleManager(mMediaCaptureToolCustomizer, getSupportFragmentManager());
        // The session is initialized and its project reset before the compositor is created from
        // that session.
        this.session.initialize();
        ProjectCompat.reset(this.session.getProject());
        this.session.setSubMission(SubMission.RECORE);
        String authCode = null;
        // The face auth code is read only when face detection is requested; otherwise the
        // compositor gets null.
        if(mTaopaiParams.hasFaceDetector()){
            authCode = getString(R.string.taopai_alinn_face_auth_code);
        }
        this.compositor = bootstrap.createCameraCompositor(this.session,authCode);
        this.visionExtension = (VisionExtension) this.compositor.getExtension(VisionExtension.class);
        final SurfaceTextureExtension surfaceTexture = this.compositor.getExtension(SurfaceTextureExtension.class);
        // The camera writes into the compositor's surface texture rather than into the on-screen
        // view; initView attaches the visible view through SurfaceOutputExtension.
        final SurfaceHolder previewHolder = surfaceTexture.getSurfaceHolder();
        mTPCameraInstance = Sessions.newCameraClient(this,this,mTaopaiParams.isDegradationCamera1());
        mTPCameraInstance.addOutputTarget(previewHolder);
        // Preview buffers are also fed to vision processing, but only when the compositor offers
        // that extension.
        if (null != this.visionExtension){
            mTPCameraInstance.addCameraPreviewReceiver(this.visionExtension.getBufferConsumer());
        }
        // new Handler() binds audio capture callbacks to the looper of the thread that runs init.
        AudioCaptureDevice audioCapture = this.bootstrap.createAudioCaptureDevice(this.session, new Handler());
        this.mTPMediaRecorder = this.bootstrap.createRecorder(this.session);
        Project project = this.session.getProject();
        // Every piece built above is passed into the component, including the padding array that
        // the insets listener may fill later.
        this.component = (RecorderComponent2) DaggerRecorderComponent2.builder()
            .setRecordActionCallback(this.recordActionCallback)
            .setActivity(this)
            .setAudioCaptureDevice(audioCapture)
            .setCameraClient(mTPCameraInstance)
            .setProject(project)
            .setViewfinderMarginTop(mRatioPadding)
            .setCompositor(this.compositor)
            .setMediaRecorder(this.mTPMediaRecorder)
            .get();
        // Fills every @Inject field; nothing above this line may touch them.
        this.component.inject(this);
        this.initData();
        this.initTopic();
        // Onion or rate params switch the music select page to channel 256.
        if(mTaopaiParams != null && mTaopaiParams.isOnionOrRate()) {
            mTaopaiParams.musicSelectPageChannelId = 256;
        }
        // Audio configure failure shows a toast and is tracked; success is passed on to the
        // recorder model.
        audioCapture.setOnConfigureFailed(this::onConfigureFailed);
        RecorderModel recorder = SocialRecordVideoActivityV2.this.modelRecorder;
        audioCapture.setOnConfigured(recorder::onAudioConfigured);
        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        // The maximum length is read in seconds and converted to milliseconds, for example 15 s
        // becomes 15000 ms. The minimum is fixed at 1000 ms.
        modelRecorder.setMaxDurationMillis((int)(mTaopaiParams.getMaxDurationS() * 1000));
        modelRecorder.setMinDurationMillis(1000);
        modelRecorder.setMusicModule(this.mMusicManager);
        // commit applies the facing, duration and music settings set above.
        modelRecorder.commit();
        modelRecorder.setCallback(this);
        modelRecorder.setAutoRotate(this.mTaopaiParams.autoRotate);
        modelRecorder.setVideoAspectRatioMode(this.mTaopaiParams.defaultAspectRatio, true);
        this.initView();
        // On each device rotation the recorder model updates its orientation. If that changes the
        // video size, the viewfinder is re-laid with the current padding, and the vision extension
        // is always told the new orientation. The listener is enabled only in onResume.
        this.screenOrientationListener = new TPScreenOrientationListenerImpl(SocialRecordVideoActivityV2.this, new TPScreenOrientationListenerImpl.OrientationCustomListener() {
            @Override
            public void onOrientationChanged(int newDeviceOrientation) {
                if(modelRecorder != null && mRecordBinding != null && visionExtension != null) {
                    boolean videoSizeChanged = modelRecorder.setDeviceOrientation(newDeviceOrientation);
                    if(videoSizeChanged) {
                        mRecordBinding.onVideoSizeChanged(mRatioPadding);
                    }
                    if (videoSizeChanged){
                        mRecordBinding.onVideoSizeChanged(mRatioPadding);
                    }
                    visionExtension.setDeviceOrientation(newDeviceOrientation);
                }
            }
        });

        // Music download, mode selection, custom module entry and a first rotation broadcast run
        // last, when the bindings and listeners exist.
        downLoadMp3File();
        updateModel();
        mCustomModuleManager.pageEnter();
        updateState("record_state_orientation_changed", getWindowManager().getDefaultDisplay().getRotation());
    }

    /**
     * With null params this only logs and the page continues without a video strategy, clip limit,
     * directory or business extend.
     */
    protected void initData() {
        if(this.mTaopaiParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
        } else {
            mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));
            // Allows at most 10 clips. The delete listener rebroadcasts the clip count so views
            // and sub-containers redraw.
            mClipManager.setMaxClipCount(10);
            mClipManager.addListener(new TPClipManager.Listener() {

                @Override
                public void onClipCreate(TPClipManager manager, TPVideoBean vb) {
                }

                @Override
                public void onClipDelete(TPClipManager manager, TPVideoBean vb) {
                    updateState("record_state_list_change", mClipManager.getClipCount());
                }
            });
            this.mVideoDir = TPFileUtils.getDefaultFileDir(this);
            // If the clip directory is missing, the page shows a toast and calls finish, but the
            // remaining setup below still runs.
            if (!TPFileUtils.isDirExist(this.mVideoDir)) {
                ToastUtil.toastShow(this, this.getResources().getString(R.string.taopai_recorder_create_videodir_fail));
                this.finish();
            }
            // Leftover temp files from an earlier session are removed before new clips are
            // written.
            TPFileUtils.clearTempFiles(this.mVideoDir);
            this.initPissaro();
            this.tpBusinessExtend = new TPBusinessExtend();
            OrangeConfig orange = OrangeConfig.getInstance();
            // The business extend carries the goods choice page address from remote config plus a
            // fixed page name, for sub-containers to open.
            this.tpBusinessExtend.wxUrl = OrangeUtil.getGoodsChoiceWeexUrl(orange);
            this.tpBusinessExtend.wxPageName = "onion_publish";
        }
    }

    /**
     * Reads photo_max from the launch URI and defaults to 1. An empty or unparsable value keeps 1,
     * and the result is capped at 9. For example, photo_max=12 gives 9, photo_max=abc gives 1, and
     * a URI without the parameter gives 1.
     */
    private void initPissaro() {
        Uri uri = this.getIntent().getData();
        int maxcount = 1;
        if(uri != null) {
            String str = Uri.decode(uri.getQueryParameter("photo_max"));
            if(str != null) {
                try {
                    if(!str.equals("")) {
                        maxcount = Integer.parseInt(str);
                    }
                } catch (Throwable t) {
                    t.toString();
                }
            }
        }

        maxcount = Math.min(maxcount, 9);
        ImageConfig.Config(this.mTaopaiParams, maxcount);
    }

    /**
     * Wires the views to the compositor and the bindings. The preview surface stays invisible
     * until onConfigure sizes it.
     */
    protected void initView() {
        LinearLayout mTopFunctionLayout = (LinearLayout)findViewById(R.id.taopai_recorder_video_topfunction_layout);
        // Posted, so the layout params are read after the view is laid out; the top bar then moves
        // down by half the cutout, for example 40 px for an 80 px cutout.
        mTopFunctionLayout.post(new Runnable() {
            public void run() {
                if(cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mTopFunctionLayout.getLayoutParams();
                    layoutParams.topMargin += cutOutHeight / 2;
                    mTopFunctionLayout.setLayoutParams(layoutParams);
                }

            }
        });
        this.cameraPreviewView = (SurfaceView)this.findViewById(R.id.camera_view);
        this.cameraPreviewView.setVisibility(View.INVISIBLE);
        final SurfaceOutputExtension surfaceOutput = this.compositor.getExtension(SurfaceOutputExtension.class);
        // The on-screen preview becomes the compositor's output surface, which is separate from
        // the camera's input surface set in init.
        surfaceOutput.setSurfaceHolder(this.cameraPreviewView.getHolder());
        mRecordBinding.initProcessBinding();
        mRecordBinding.initAreaLayoutBinding();
        mRecordBinding.initCameraOverlayBinding(this.mTPCameraInstance,this.session.getProject());
        // Inset changes are rebroadcast as record_state_ratio_change with a map of the view and
        // its four edges. Reaching the record limit stops recording.
        mRecordBinding.setBindingCallback(new RecordBinding.BindingCallback() {
            @Override
            public void onInsetChange(View v, int left, int top, int right, int bottom) {
                Map<String,Object> objectMap = new ArrayMap<>();
                objectMap.put("view",v);
                objectMap.put("left",left);
                objectMap.put("top",top);
                objectMap.put("right",right);
                objectMap.put("bottom",bottom);
                updateState("record_state_ratio_change",objectMap);
            }
            @Override
            public void onRecordLimitReached() {
                SocialRecordVideoActivityV2.this.stopRecord();
            }
        });
        // These two bindings exist only after the init calls above; later code uses them without
        // null checks, except in onPause.
        mRecordSettingsBinding = mRecordBinding.getRecordSettingsBinding();
        mRecordProcessBinding = mRecordBinding.getRecordProcessBinding();
        mRecordBinding.onRecordTimeChanged();
        // The facing from the recorder model is applied only when a front camera exists; otherwise
        // the camera client keeps its own default.
        if (mTPCameraInstance.hasFrontFacingCamera()){
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }

    /**
     * mediaType null or "video" selects video and "photo" selects picture, each with a
     * notification. Any other value selects picture without notifying, but still runs the video
     * permission check, so audio is flagged as granted. The goods entry shows only for onion biz
     * type when not hidden, and then updateGoods loads its content.
     */
    private void updateModel() {
        if (mTaopaiParams.mediaType == null){
            updateMode(MODLE_VIDEO, true);
            checkPermissions(MODLE_VIDEO);
        } else if (mTaopaiParams.mediaType.equals("photo")){
            updateMode(MODLE_PIC,true);
            checkPermissions(MODLE_PIC);
        } else if (mTaopaiParams.mediaType.equals("video")){
            updateMode(MODLE_VIDEO,true);
            checkPermissions(MODLE_VIDEO);
        } else {
            updateMode(MODLE_PIC, false);
            checkPermissions(MODLE_VIDEO);
        }
        if(mTaopaiParams.isOnionBizType()) {
            if (mTaopaiParams.hideItemEntry) {
                mRecordBinding.hide("record_view_goods");
            } else {
                mRecordBinding.show("record_view_goods");
                this.updateGoods();
            }
        } else {
            mRecordBinding.hide("record_view_goods");
        }
    }

    /** Sets the capture mode and marks it in the selector; notify also tells the page's parts. */
    private void updateMode(String mode, boolean notify) {
        mCurrentMode = mode;
        SocialRecordTracker.setState(MODLE_PIC.equals(mode) ? 1 : 0);
        mRecordBinding.updateNoHideModel(mode);
        if (notify) {
            updateState("record_action_changemode", mode);
        }
    }

    /**
     * Records the mode for onOpen's storage check. The audio capture's permission flag follows the
     * mode alone: true for video and false for picture.
     */
    private void checkPermissions(String mode) {
        checkMode = mode;
        if(mode.equals(MODLE_VIDEO)) {
            PermissionUtil.checkTaoPaiVideoPermissions(this);
            this.modelRecorder.getAudioCapture().setPermissionGranted(true);
        } else {
            PermissionUtil.checkTaoPaiPicPermissions(this);
            this.modelRecorder.getAudioCapture().setPermissionGranted(false);
        }
    }

    /**
     * Compares free megabytes with the remote-config threshold for the mode. If free space is at
     * or below it, for example 200 MB free against a 300 MB threshold, a non-cancelable dialog
     * opens with REQUEST_QUIT, whose RESULT_OK leads to confirmExit.
     */
    private void checkStorageAvailable(String mode) {
        OrangeConfig orange = OrangeConfig.getInstance();
        float aviable = FileUtil.megabytesAvailable();
        boolean isVideo = "record_mode_video".equals(mode);
        float warning;
        if(isVideo) {
            warning = (float)OrangeUtil.getVideoAvailableSize(orange);
        } else {
            warning = (float)OrangeUtil.getImageAvailableSize(orange);
        }

        if(aviable <= warning) {
            new AlertDialogFragment.Builder().setTitleRes(R.string.taopai_storage_aviable_title).setMessage(R.string.taopai_storage_aviable_detail).setPositiveButton(R.string.taopai_storage_aviable_cancel).setNegativeButton(R.string.taopai_storage_aviable_confim).setCanceledOnTouchOutside(false).requestWindowFeature(Window.FEATURE_NO_TITLE).get(this, REQUEST_QUIT).showAllowingStateLoss(this.getSupportFragmentManager(), null);
        }

    }

    /**
     * Central action router shared by the page, the sub-containers and the custom tools. The first
     * switch maps a name to an index; an unknown name leaves -1 and falls to the default case,
     * which does nothing. The names must match exactly, including the "aciton" spelling used for
     * custom modules.
     */
    public RecordActionCallback recordActionCallback = new RecordActionCallback() {
        @Override
        public void onAction(String name, Object object) {
            int index = -1;
            switch(name) {
                case "record_action_cap_start":
                    index = 11;
                    break;
                case "record_action_update_state":
                    index = 20;
                    break;
                case "record_action_addcontainer":
                    index = 4;
                    break;
                case "record_action_changetimer":
                    index = 8;
                    break;
                case "record_action_cap_complate":
                    index = 14;
                    break;
                case "record_action_changecamera":
                    index = 7;
                    break;
                case "record_action_recordcontinue":
                    index = 17;
                    break;
                case "record_action_changefilter":
                    index = 0;
                    break;
                case "record_action_highlight":
                    index = 6;
                    break;
                case "record_action_bindview":
                    index = 18;
                    break;
                case "record_action_finishvccurrent":
                    index = 2;
                    break;
                case "record_action_removecontainer":
                    index = 5;
                    break;
                case "record_action_cap_confim_start":
                    index = 16;
                    break;
                case "record_action_resetting":
                    index = 9;
                    break;
                case "record_action_changepaster":
                    index = 1;
                    break;
                case "record_action_cap_pause":
                    index = 12;
                    break;
                case "record_action_recordcomplate":
                    index = 21;
                    break;
                case "record_aciton_closeCustomModule":
                    index = 15;
                    break;
                case "record_action_changespeed":
                    index = 13;
                    break;
                case "record_action_changemode":
                    index = 10;
                    break;
                case "record_action_callactivity":
                    index = 19;
                    break;
                case "record_action_changeflash":
                    index = 24;
                    break;
                case "record_action_finishvcalert":
                    index = 3;
                    break;
                case "record_action_changemusic":
                    index = 23;
                    break;
                case "record_aciton_showCustomModule":
                    index = 25;
                    break;
                case "record_action_update_goodsinfo":
                    index = 26;
                    break;
                case "record_action_hideview":
                    index = 28;
                    break;
                case "record_action_changemaxtime":
                    index = 22;
                    break;
                case "record_action_changeratio":
                    index = 27;
                    break;
                case "record_action_showview":
                    index = 29;
                    break;
                case "record_action_deleteallclip":
                    index = 30;
                    break;
                case "record_action_deletelastclip":
                    index = 31;
                    break;
                case "record_action_music_seekto":
                    index = 32;
                    break;
            }

            switch(index) {
                // A null filter is replaced by a built entry with id 0 and status 1, so the
                // recorder filter is reset rather than skipped.
                case 0:
                    if(object == null) {
                        FilterRes1 res = new FilterRes1();
                        res.id = 0;
                        res.status = 1;
                        res.name = "无滤镜";
                        updateFilterInternal(res);
                    } else {
                        updateFilterInternal((FilterRes1)object);
                    }
                    break;
                case 1:
                    if(object == null) {
                        onPasterItemUpdate(null);
                    } else {
                        onPasterItemUpdate((PasterItemBean)object);
                    }
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    processBack();
                    break;
                // Adding is skipped when a container with the same desc already exists.
                case 4:
                    String desc = (String) object;
                    for (TPFragmentInfo f : recordFragmentList) {
                        if (NormalUtil.safeEqualsTo(f.getDesc(), desc)) {
                            return;
                        }
                    }
                    addSubContainer(desc);
                    break;
                case 5:
                    removeContainer((String) object);
                    break;
                // Every container with a matching desc is highlighted; updateState then sends
                // states to the first highlighted one only.
                case 6:
                    String ss = (String) object;
                    for (TPFragmentInfo f : recordFragmentList) {
                        if (NormalUtil.safeEqualsTo(f.getDesc(), ss)) {
                            f.setHighlight(true);
                        }
                    }
                    break;
                // Camera, timer, speed, flash and ratio changes all go to the binding, together
                // with the action name.
                case 7:
                case 8:
                case 13:
                case 24:
                case 27:
                    mRecordBinding.updateSetting(name,object);
                    break;
                case 9:
                    mRecordBinding.reset();
                    break;
                // Each mode branch returns instead of breaking. Template mode always switches.
                // Video mode switches only when the recorder is ready, and otherwise the request
                // is dropped. Picture mode always switches. Any other mode string is ignored.
                case 10:
                    String mode = (String) object;
                    int modeIndex = -1;
                    switch(mode) {
                        case "record_mode_video":
                            modeIndex = 1;
                            break;
                        case "record_mode_pic":
                            modeIndex = 2;
                            break;
                        case "record_mode_template":
                            modeIndex = 0;
                            break;
                    }
                    switch ((modeIndex)){
                        case 0:
                            mCurrentMode = "record_mode_template";
                            SocialRecordTracker.setState(0);
                            mRecordBinding.update(true);
                            updateState("record_action_changemode",mCurrentMode);
                            return;
                        case 1:
                            if (modelRecorder.isRecorderReady()){
                                mCurrentMode = MODLE_VIDEO;
                                SocialRecordTracker.setState(0);
                                mRecordBinding.updateNoHideModel(MODLE_VIDEO);
                                mRecordBinding.update(false);
                                updateState("record_action_changemode", mCurrentMode);
                            }
                            return;
                        case 2:
                            mCurrentMode = MODLE_PIC;
                            SocialRecordTracker.setState(1);
                            mRecordBinding.updateNoHideModel(MODLE_PIC);
                            mRecordBinding.update(false);
                            updateState("record_action_changemode",mCurrentMode);
                            return;
                        default:
                            return;
                    }
                // When not recording, with the self-timer on, room left and not in picture mode,
                // the self-timer starts and capture waits for it; every other case toggles at
                // once.
                case 11:
                    if (!modelRecorder.isRecording() && modelRecorder.isSelfTimeOpen() && !mClipManager.isMaxDurationReached() && mCurrentMode != MODLE_PIC) {
                        mRecordSettingsBinding.startSelfTimer();
                    } else {
                        toggleRecorder();
                    }
                    break;
                case 12:
                    toggleRecorder();
                    break;
                case 14:
                    recorderComplete();
                    break;
                case 15:
                    //关闭自定义模块
                    mCustomModuleManager.closeModule((String)object);
                    break;
                case 16:
                    toggleRecorder();
                    break;
                case 17:
                    mRecordProcessBinding.onClipListChanged();
                    break;
                case 18:
                    mRecordBinding.bind(object);
                    break;
                // The map's "class" entry picks the page. The template preview also reads
                // "Segment", "position" and "musicseekto" from the map, and an unknown class does
                // nothing.
                case 19:
                    Map<String,Object> maps = (Map<String, Object>) object;
                    if (maps.get("class").equals("activity_upload")){
                        startLocalUploadActivity();
                    } else if (maps.get("class").equals("activity_preview")){
                        startPreviewActivity();
                    } else if (maps.get("class").equals("activity_template_preview")){
                        openSegmentPreviewActivity((TemplateSegment) maps.get("Segment"), (Integer) maps.get("position"), (Long)maps.get("musicseekto"));
                    }
                    break;
                // Lets a sender broadcast any state: the map's "state" and "data" entries are
                // passed to updateState.
                case 20:
                    Map<String,Object> stateMap = (Map<String, Object>) object;
                    updateState((String) stateMap.get("state"),stateMap.get("data"));
                    break;
                case 21:
                    mRecordProcessBinding.onRecordLimitReached();
                    break;
                // Sets a new maximum in milliseconds, commits it and refreshes the time display.
                case 22:
                    modelRecorder.setMaxDurationMillis(((Integer) object).intValue());
                    modelRecorder.commit();
                    mRecordBinding.onRecordTimeChanged();
                    break;
                // A null track removes the project's audio; otherwise the track gets audio type 0
                // and becomes the project's audio track.
                case 23:
                    Project project = session.getProject();
                    if(object == null) {
                        ProjectCompat.clearAudioTrack(project);
                    } else {
                        AudioTrack track = (AudioTrack)object;
                        ProjectCompat.setAudioType(track, 0);
                        ProjectCompat.setAudioTrack(project, track);
                    }
                    break;
                case 25:
                    //启动自定义模块
                    mCustomModuleManager.showModule((String)object);
                    break;
                case 26:
                    mSelectGoodsItem = (List<OnionSelectGood>) object;
                    updateGoodsStatus();
                    break;
                // The "record_sence_all" key is ignored by both hide and show; every other key is
                // passed to the binding.
                case 28:
                    if (!object.equals("record_sence_all")){
                        mRecordBinding.hide((String) object);
                    }
                    break;
                case 29:
                    if (!object.equals("record_sence_all")){
                        mRecordBinding.show((String) object);
                    }
                    break;
                // Drops every clip and rebroadcasts the count, which is then 0.
                case 30:
                    mClipManager.clear();
                    updateState("record_state_list_change", mClipManager.getClipCount());
                    break;
                // Deleting from an empty list does nothing.
                case 31:
                    if (mClipManager.getClipCount() > 0) {
                        deleteLastClip();
                    }
                    break;
                // A seek of 0 is ignored. Otherwise the in-point is the seek plus the recorded
                // duration, for example 3000 + 5000 = 8000 ms, and music restarts there.
                case 32:
                    if (((Integer) object).intValue() != 0) {
                        mMusicManager.setInPointMillis(((Integer) object).intValue() + mClipManager.getDuration());
                        mMusicManager.recordStart();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each callback first dismisses the progress that initTopic showed.
     */
    private final TopicMediaAction.TopicCallback topicCallback = new TopicMediaAction.TopicCallback() {
        @Override
        public void onFacePasterSucess(PasterItemBean data) {
            dismissProgress();
            onPasterItemUpdate(data);
            // A topic face paster is applied like any paster and also stored on the model as the
            // topic sticker.
            modelRecorder.setTopicSticker(data);
        }

        @Override
        public void onMusicSucess(MusicInfo musicInfo) {
            dismissProgress();
            Project project = session.getProject();
            ProjectCompat.setAudioTrack(project, musicInfo);
        }

        // Applies template record attributes when present: it flips the camera only if the facing
        // differs, sets speed and timer, copies the audio, paster and rate featureOff flags into
        // the params, and hides speed when rate is off. The audio track, paster and filter are
        // applied whether or not record attributes exist; a null paster clears the sticker and a
        // null filter is ignored.
        @Override
        public void templateParseReady(RecordTemplateParser.TemplateModel model) {
            dismissProgress();
            if (model.recordAttr != null){
                int facingMode = model.recordAttr.getLensFacing();
                if (facingMode != modelRecorder.getCameraLensFacing()){
                    mRecordSettingsBinding.toggleCamera();
                }
                mRecordSettingsBinding.setSpeedLevel(model.recordAttr.getSpeedLevel());
                mRecordSettingsBinding.setTimer(model.recordAttr.countDownOpen());
                if (model.recordAttr.audio != null){
                    mTaopaiParams.recordMusicOff = model.recordAttr.audio.featureOff;
                }
                if (model.recordAttr.paster != null){
                    mTaopaiParams.pasterEntryOff = model.recordAttr.paster.featureOff;
                }
                if (model.recordAttr.rate != null){
                    mTaopaiParams.rateOff = model.recordAttr.rate.featureOff;
                }
                mRecordBinding.update(true);
                modelRecorder.setOptions(model.recordAttr);
                mRecordSettingsBinding.setSpeedVisibility(!mTaopaiParams.rateOff);
            }
            Project project = session.getProject();
            ProjectCompat.setAudioTrack(project, model.audioTrack);
            onPasterItemUpdate(model.pasterItemBean);
            updateFilterInternal(model.filterRes);
        }

        @Override
        public void templateParseFail(String msg) {
            dismissProgress();
            ToastUtil.toastShow(SocialRecordVideoActivityV2.this,msg);
        }
    };

    /**
     * Local broadcast sent from onError. Its extra holds 1 when the error message mentions
     * permission and 0 otherwise.
     */
    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";

    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";

    public static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;

    public static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;

    @Override
    public void onFilterChange(FilterRes1 filterRes1) {
        mRecordBinding.setFilterShow(filterRes1);
    }

    @Override
    public void onChange(RecorderModel model, int what) {

    }

    /**
     * Copies the model's speed level into the project and the tracker, then refreshes the time
     * display, since the remaining time depends on speed.
     */
    @Override
    public void onVideoSpeedChanged(RecorderModel model) {
        final Project project = session.getProject();
        int vs = modelRecorder.getVideoSpeedLevel();
        ProjectCompat.setVideoSpeedLevel(project, vs);
        RecordPageTracker.TRACKER.onSpeedChanged(vs, mTaopaiParams);
        mRecordBinding.onRecordTimeChanged();
    }

    @Override
    public void onFlashlightStateChanged(RecorderModel model, boolean flashlightState) {
        if (mTPCameraInstance != null){
            mTPCameraInstance.setFlashlight(flashlightState);
        }
    }

    /**
     * Stores the ratio in the project, tracks it and re-lays the viewfinder with the current
     * padding.
     */
    @Override
    public void onRatioChange(int ratio) {
        final Project project = session.getProject();
        ProjectCompat.setRatio(project, ratio);
        SocialRecordTracker.switchRatio(ratio,mTaopaiParams);
        mRecordBinding.onVideoSizeChanged(mRatioPadding);
    }

    @Override
    public void tochangeQna() {

    }

    @Override
    public void recordModeChange(int mode) {

    }

    /**
     * Commits the recorder to the project and builds the bundle from session data, each
     * sub-container's extra bundle, the paster id, speed level and params. Bundles merged later
     * overwrite earlier keys. Unless the downgrade flag is on, the controller's next step is tried
     * first; the post-recording URL is used when that returns false or when downgraded.
     */
    protected void openEditActivity() {
        Log.e("TPRecordVideoActivity", "openEditActivity");
        Project project = this.session.getProject();
        this.modelRecorder.commitToProject(project);
        Bundle bundle = new Bundle();
        this.session.fillSessionData(bundle);
        for (TPFragmentInfo f : recordFragmentList) {
            Bundle b = null;
            switch (f.getCurrentType()) {
                case TYPE_FRAGMET:
                    b = f.getRecordBaseFragment().getExtraBundle();
                    break;
                case TYPE_GROUP:
                    b = f.getRecordBaseFragmentGroup().getExtraBundle();
                    break;
                default:
                    break;
            }
            if (b != null) {
                bundle.putAll(b);
            }
        }
        bundle.putString("PASTER_ID", this.mPasterId);
        bundle.putInt("SPEED_LEVEL", modelRecorder.getVideoSpeedLevel());
        bundle.putSerializable("taopai_enter_param", this.mTaopaiParams);
        boolean updateArchDowngrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        boolean nextIntercepter = false;
        if(!updateArchDowngrade) {
            nextIntercepter = TPControllerManager.getInstance(this).next(bundle);
        }

        if(!nextIntercepter || updateArchDowngrade) {
            String mRecordLink = this.mTaopaiParams.getPostRecordingPageUrl();
            TPControllerManager.getInstance(this).nextTo(mRecordLink, bundle);
        }

    }

    /**
     * The project is set to need no audio and to hold the segment's clips before opening the
     * segment preview; its result comes back as REQUEST_CODE_SEGMENT_PREVIEW.
     */
    private void openSegmentPreviewActivity(TemplateSegment segment, int position, long musicSeekto) {
        Project project = this.session.getProject();
        ProjectCompat.setNeedAudio(project, false);
        ProjectCompat.setClipList(project, segment.segments);
        Bundle bundle = new Bundle();
        bundle.putLong("MUSIC_SEEK_TO", musicSeekto);
        bundle.putString("VIDEO_PATH", segment.videoMergePath);
        bundle.putInt("VIDEO_POSITION",position);
        bundle.putString("BIZ_TYPE", mTaopaiParams.bizType);
        this.session.fillSessionData(bundle);
        TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/social_live_preview.html", bundle,REQUEST_CODE_SEGMENT_PREVIEW);
    }

    /**
     * The clip list is copied into the project so the preview page shows the current clips, and
     * the delete button is hidden there.
     */
    private void startPreviewActivity() {
        Project project = this.session.getProject();
        this.modelRecorder.commitToProject(project);
        ProjectCompat.setClipList(project, this.mClipManager.getClipList());
        Bundle bundle = new Bundle();
        this.session.fillSessionData(bundle);
        bundle.putBoolean("HIDE_DELETE_BUTTON", true);
        bundle.putSerializable("taopai_enter_param", this.mTaopaiParams);
        TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/live_preview.html", bundle, REQUEST_PREVIEW);
    }

    /**
     * Picture mode opens the image gallery route with the gallery param key; video mode opens the
     * video select route marked as coming from this page. Both slide in from the bottom.
     */
    private void startLocalUploadActivity() {
        SocialRecordTracker.exportLocalVideo(mTaopaiParams);
        if (mCurrentMode == MODLE_PIC) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", this.mTaopaiParams);
            TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/image_gallery.html", bundle);
            overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("taopai_enter_param", this.mTaopaiParams);
            TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/select.html", bundle);
            overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        }

    }

    /**
     * A RESULT_OK for request 2001 with data ends this page with that result and
     * attaches the selected goods as JSON when there are any. Every other result goes to the
     * superclass and the record binding.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The delete-clip page answers RESULT_OK to confirm that the last clip is removed and
            // tracked.
            case REQUEST_CODE_DELETE_CLIP_BACK:
                if(RESULT_OK == resultCode) {
                    deleteLastClip();
                    SocialRecordTracker.deleteLastClip(this.mTaopaiParams);
                }
                break;
            // Both quit dialogs answer on this code; any other result keeps the page open.
            case REQUEST_QUIT:
                if(RESULT_OK == resultCode) {
                    confirmExit();
                }
                break;
            default:
                if (resultCode == RESULT_OK && requestCode == 2001 && data != null) {
                    if(mSelectGoodsItem != null && mSelectGoodsItem.size() > 0) {
                        data.putExtra("taopai_select_goods", JSON.toJSONString(mSelectGoodsItem));
                    }
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // Results not handled above reach both the superclass and the binding, and
                    // only a successful segment preview result also goes to the custom modules.
                    super.onActivityResult(requestCode, resultCode, data);
                    mRecordBinding.onBussinessActivityResult(requestCode, resultCode, data);
                    if (resultCode == RESULT_OK){
                        switch (requestCode){
                            case REQUEST_CODE_SEGMENT_PREVIEW:
                                mCustomModuleManager.onActivityResult(requestCode,resultCode,data);
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called from onOpen, so the capture callback is set again every time the camera opens.
     * Captured bitmaps are stored to the disk cache under a name built from the current time plus
     * the callback's hash, and recycled after storing.
     */
    private void initMediaRecorder() {
        final BitmapOutputExtension bitmapOut = this.compositor.getExtension(BitmapOutputExtension.class);
        bitmapOut.setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            public void captured(Bitmap bitmap) {
                String name = String.valueOf(System.currentTimeMillis() + this.hashCode());
                String path = DiskLruCacheHelper.syncStoreBitmap(SocialRecordVideoActivityV2.this.getBaseContext(), bitmap, name);
                if(bitmap != null) {
                    bitmap.recycle();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("from_record_page", true);
                bundle.putString("IMAGE_PATH", path);
                bundle.putSerializable("pissaro_taopai_param", SocialRecordVideoActivityV2.this.mTaopaiParams);
                String path1 = "http://h5.m.taobao.com/taopai/pose-photo-edit.html";
                // The fitting-room scene uses the pose edit route without goods; every other scene
                // uses image edit and adds the selected goods as JSON.
                if(!SocialRecordVideoActivityV2.this.mTaopaiParams.isOnionFittingRoomBizScene()) {
                    path1 = "http://h5.m.taobao.com/taopai/imageedit.html";
                    bundle.putString("taopai_select_goods", JSON.toJSONString(SocialRecordVideoActivityV2.this.mSelectGoodsItem));
                }
                TPControllerManager.getInstance(SocialRecordVideoActivityV2.this).nextTo(path1, bundle);
            }
        });
    }

    /**
     * Tracks the completion, then starts the join through freedomRecordComplete.
     */
    private void recorderComplete() {
        SocialRecordTracker.recordDone(this.mTaopaiParams);
        this.freedomRecordComplete();
    }

    /**
     * Picture mode sets up the bitmap output with the recorder's output size, the preview display
     * size and the output transform, then captures; the result arrives in the callback set by
     * initMediaRecorder. Video mode toggles recording and hides the mode selector.
     */
    public void toggleRecorder() {
        if(mCurrentMode == MODLE_PIC) {
            final BitmapOutputExtension bitmapOut = this.compositor.getExtension(BitmapOutputExtension.class);
            int outWidth = modelRecorder.getVideoOutputWidth();
            int outHeight = modelRecorder.getVideoOutputHeight();
            int inWidth = modelRecorder.getPreviewDisplayWidth();
            int inHeight = modelRecorder.getPreviewDisplayHeight();
            bitmapOut.setDesiredVideoSize(outWidth, outHeight);
            bitmapOut.setVideoInputSize(inWidth,inHeight);
            bitmapOut.setVideoTransform(modelRecorder.getVideoOutputTransform());
            bitmapOut.capture();
            SocialRecordTracker.takePic(this.mTaopaiParams);
        } else {
            this.toggleRecord();
            mRecordBinding.hide("record_view_model");
        }

    }

    /**
     * When recording and the current clip is still below the minimum, stopping is refused with a
     * toast; for example, a 3000 ms minimum shows 3.0.
     */
    private void toggleRecord() {
        if(!this.modelRecorder.isRecording()) {
            if(this.mTPMediaRecorder != null) {
                this.startRecord();
            }
        } else if(this.mClipManager != null && this.mClipManager.isLastClipMinTime()) {
            float min1 = (float)this.mClipManager.getMinClipRecordTime() / 1000.0F;
            ToastUtil.toastShow(this, R.string.taopai_recorder_video_time_limit, new Object[]{Float.valueOf(min1)});
        } else {
            this.stopRecord();
        }

    }

    /**
     * Shows progress once, then polls until the recorder is free.
     */
    private void freedomRecordComplete() {
        this.showProgress();
        this.tryFreedomRecordComplete();
    }

    /**
     * Retries every 200 ms through the handler while the recorder model reports busy.
     */
    private void tryFreedomRecordComplete(){
        if (!modelRecorder.isRecorderBusy()){
            onFreedomRecordComplete();
        } else {
            Message msg = new Message();
            msg.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * A path is accepted if it is non-empty and either readable now or renamed successfully within
     * the clip directory.
     */
    private boolean verifyVideoFileValid(String videoFile) {
        return !TextUtils.isEmpty(videoFile) && (TPVideoUtil.videoIsReadable(videoFile) || TPVideoUtil.renameVideoFile(this.mVideoDir, videoFile));
    }

    /**
     * Builds a join task into a temp_merge file. Sub-containers and custom modules may add
     * segments first; if none did, the recorded clips are checked and appended. On success the
     * result is broadcast, the segments become project clips, and the edit page opens.
     */
    private void onFreedomRecordComplete() {
        final String output = TPFileUtils.getOutputFile(this.mVideoDir, "temp_merge");
        final Project project = this.session.getProject();
        final SequenceBuilder joiner = MediaTasks.newJoinTask(output);
        for (TPFragmentInfo f : recordFragmentList) {
            switch (f.getCurrentType()) {
                case TYPE_FRAGMET:
                    f.getRecordBaseFragment().setJoiner(joiner);
                    break;
                case TYPE_GROUP:
                    f.getRecordBaseFragmentGroup().setJoiner(joiner);
                    break;
                default:
                    break;
            }
        }

        mCustomModuleManager.recordComplete(joiner);
        // Without supplied segments, completion needs clips and no join already running; otherwise
        // it reports the failure and stops.
        if(joiner.getSegments().length == 0) {
            if(this.mClipManager != null && this.mClipManager.isEmpty() || this.mClipManager.getClipList() == null || this.mClipManager.getClipList().size() == 0 || this.mMergeVideoing) {
                TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
                this.dismissProgress();
                return;
            }

            // minDuration is in seconds. For example, 3 s needs at least 3000 ms of clips, so 2500
            // ms shows a toast and returns.
            if(this.mClipManager.getDuration() < this.mTaopaiParams.minDuration * 1000) {
                ToastUtil.toastShow(this, R.string.taopai_social_recorder_min_duration, new Object[]{Float.valueOf(this.mTaopaiParams.minDuration)});
                this.dismissProgress();
                return;
            }

            Iterator clipIterator = this.mClipManager.getClipList().iterator();

            while(clipIterator.hasNext()) {
                TPVideoBean vb = (TPVideoBean)clipIterator.next();
                // One unreadable clip aborts the whole join and clears the merging flag.
                if(!this.verifyVideoFileValid(vb.videoFile)) {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                    ToastUtil.toastShow(this, this.getResources().getString(R.string.taopai_recorder_videofile_fail));
                    this.dismissProgress();
                    this.mMergeVideoing = false;
                    return;
                }

                // Each clip is appended with its length in microseconds, in list order.
                joiner.append(vb.videoFile, (long)vb.getDurationMicros());
            }

            this.mMergeVideoing = true;
        } else {
            this.mMergeVideoing = true;
        }

        // The project's video tracks are cleared before the join; they are rebuilt from the joined
        // segments only if the interceptor check passes.
        ProjectCompat.clearVideoTrackList(project);
        if(this.mMergeVideoing) {
            ((Single<String>) joiner.toSingle()).subscribe(k -> {
                this.mMergeVideoing = false;
                this.dismissProgress();
                Map<String,Object> map = new ArrayMap<>();
                map.put("path",k);
                map.put("clip",mClipManager.getCloneClipList());
                this.updateState("record_state_video_complate",map);
                // The state broadcast happens first; the interceptor engine then decides whether
                // the edit page opens.
                if(CIntercepterEngine.instance().checkVideoComplate()) {
                    int clipIndex = 0;
                    final MediaSegment[] segments = joiner.getSegments();
                    for (final MediaSegment segment : segments) {
                        // Each segment's length is its out-point minus in-point in microseconds;
                        // for example, 0 to 2,000,000 gives a 2 s clip at the next index.
                        long durationUs = segment.outPoint - segment.inPoint;
                        ProjectCompat.addClip(project, clipIndex, segment.path, durationUs);
                        clipIndex++;
                    }
                    this.onMediaJoinComplete(k);
                }
            }, e -> {
                this.onMediaJoinError(e);
            });
        }

    }

    private void onMediaJoinComplete(String path) {
        this.openEditActivity();
    }

    /**
     * Tracks the error, hides progress and clears the merging flag so completion can be tried
     * again.
     */
    private void onMediaJoinError(Throwable tr) {
        RecordPageTracker.TRACKER.onMediaJoinError(tr);
        this.dismissProgress();
        this.mMergeVideoing = false;
    }

    /**
     * The model may veto the start, and a missing media recorder is only logged. When the clip
     * manager is at its maximum duration, jump time or clip count, recording does not start;
     * instead a toast explains why and completion starts.
     */
    public void startRecord() {
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }
        if(null == mTPMediaRecorder) {
            Log.e("TPRecordVideoActivity", "media recorder not initialized");
        }
        RecordPageTracker.TRACKER.onRecordStart(this.mTaopaiParams);
        if(!this.mClipManager.isMaxDurationReached() && !this.mClipManager.isReachJumpTime() && !this.mClipManager.isMaxClipNumsReached()) {
            if(!this.modelRecorder.startRecording()) {
                Log.e("TPRecordVideoActivity", "failed to start recording");
            } else {
                // Music resumes at the recorded duration so it stays aligned with the clips; for
                // example, 4200 ms of clips puts the in-point at 4200.
                int position = this.mClipManager.getDuration();
                this.mMusicManager.setInPointMillis(position);
                this.mMusicManager.recordStart();
                this.updateState("record_state_cap_start", null);
            }
        } else {
            if(this.mClipManager.isReachJumpTime()) {
                float min0 = (float)this.mClipManager.getMinClipRecordTime() / 1000.0F;
                ToastUtil.toastShow(this, R.string.taopai_recorder_video_remain_time_limit, new Object[]{Float.valueOf(min0)});
            }

            if(this.mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(this, this.getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
            }

            this.freedomRecordComplete();
        }

    }

    /**
     * Does nothing unless recording. A clip shorter than the minimum is deleted unless the maximum
     * duration was reached, and only kept clips are tracked as stops. The clip count is then
     * rebroadcast.
     */
    public void stopRecord() {
        if (this.modelRecorder.isRecording()) {
            this.mIsLastClipMinTime = this.mClipManager.isLastClipMinTime();
            this.mClipManager.onRecordPaused();
            if (this.mIsLastClipMinTime && !this.mClipManager.isMaxDurationReached()) {
                this.deleteLastClip();
            }
            this.modelRecorder.stopRecording();
            this.updateState("record_state_cap_pause", null);
            if (!this.mIsLastClipMinTime || this.mClipManager.isMaxDurationReached()) {
                RecordPageTracker.TRACKER.onRecordStop(this.mClipManager, this.mTaopaiParams);
            }
            if (null != this.mMusicManager) {
                mMusicManager.recordStop();
            }
            updateState("record_state_list_change",mClipManager.getClipCount());
        }
    }

    /**
     * Removes the newest clip and refreshes the remaining time display.
     */
    private void deleteLastClip() {
        this.mClipManager.removeLastClip();
        this.mRecordBinding.onRecordTimeChanged();
    }

    /**
     * The camera is open, so bitmap capture is wired and free space is checked against the
     * threshold for checkMode.
     */
    @Override
    public void onOpen(CameraClient cameraClient) {
        this.initMediaRecorder();
        checkStorageAvailable(checkMode);
    }

    @Override
    public void onPreviewStart(CameraClient cameraClient) {
        mRecordBinding.focusInCenter();
    }

    @Override
    public void onStop(CameraClient cameraClient) {

    }

    /**
     * Sizes the preview surface to the display dimensions and shows it. The buffer size, rotation,
     * mirroring and display matrix go to both the compositor and the recorder model, and then the
     * viewfinder and the process binding are updated.
     */
    @Override
    public void onConfigure(CameraClient cameraClient) {

        final int videoWidth = cameraClient.getPreviewBufferWidth();
        final int videoHeight = cameraClient.getPreviewBufferHeight();
        final int rotation = cameraClient.getPreviewDisplayRotation();
        final int rotatedVideoWidth = cameraClient.getPreviewDisplayWidth();
        final int rotatedVideoHeight = cameraClient.getPreviewDisplayHeight();
        this.cameraPreviewView.getHolder()
                              .setFixedSize(rotatedVideoWidth, rotatedVideoHeight);
        this.cameraPreviewView.setVisibility(View.VISIBLE);
        this.mRecordSettingsBinding.setFlashlightEnabled();
        boolean isPreviewDataMirrored = cameraClient.isPreviewDataMirrored();
        float[] matrix = cameraClient.getPreviewDisplayMatrix();
        this.compositor.setVideoTransform(videoWidth, videoHeight, rotation, isPreviewDataMirrored,matrix);
        modelRecorder.setInputVideo(videoWidth, videoHeight,rotation, matrix);
        mRecordBinding.onVideoSizeChanged(mRatioPadding);
        mRecordProcessBinding.onCameraConfigure();
    }

    /**
     * The error type is chosen by whether the exception message contains "permission"; an empty
     * message counts as unknown. The result is sent as a local broadcast only.
     */
    @Override
    public void onError(CameraClient cameraClient, int i, Exception e) {
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        String errorMsg = e.getMessage();
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("permission")) {
            intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE);
        } else {
            intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, TYPE_OPEN_CAMERA_ERROR_UNKNOWN);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Only when supported, the compositor resumes before the camera starts, and then the model
     * resumes. Any exception here shows a camera permission toast and closes the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.e("TPRecordVideoActivity", "onResume");
            if (supported) {
                if (this.compositor != null){
                    this.compositor.onResume();
                }
                if (mTPCameraInstance != null){
                    mTPCameraInstance.start();
                }
                this.modelRecorder.onResume();
                SocialRecordTracker.pageAppear(this, mTaopaiParams);
                if(this.screenOrientationListener != null && this.screenOrientationListener.canDetectOrientation()) {
                    this.screenOrientationListener.enable();
                }
            }
        } catch (Exception e) {
            ToastUtil.toastShow(this, R.string.taopai_recorder_camera_permission_deny);
            finishPage();
        }
    }

    /**
     * The orientation listener is disabled before super.onPause. When supported, an ongoing
     * recording is stopped before the camera stops, and the compositor pauses after the model.
     */
    @Override
    protected void onPause() {
        if(this.screenOrientationListener != null) {
            this.screenOrientationListener.disable();
        }

        super.onPause();
        if (supported) {
            if (mRecordSettingsBinding != null) {
                mRecordSettingsBinding.onPause();
            }
            this.stopRecord();
            if (mTPCameraInstance != null) {
                mTPCameraInstance.stop();
            }
            this.modelRecorder.onPause();
            if (this.compositor != null) {
                this.compositor.onPause();
            }
            SocialRecordTracker.pageDisAppear(this);
        }

    }

    /**
     * Every other system service is looked up on the wrapped base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // The audio service is taken from the application context.
                return "audio".equals(name) ? this.getApplicationContext().getSystemService(name) : super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases in order: the customizer, the binding, vision, the model, the media recorder, then
     * the handler, whose pending retries are removed so no completion runs after destroy. UIPoster
     * and the music module are released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if(this.mMediaCaptureToolCustomizer != null){
            mMediaCaptureToolCustomizer.destroy();
            mMediaCaptureToolCustomizer = null;
        }
        if (mRecordBinding != null){
            mRecordBinding.onDestroy();
        }
        if(this.visionExtension != null) {
            this.visionExtension.close();
            this.visionExtension = null;
        }
        if(this.modelRecorder != null) {
            this.modelRecorder.onDestroy();
        }
        if (null != this.mTPMediaRecorder) {
            this.mTPMediaRecorder.close();
        }
        if(null != this.handler){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        UIPoster.destory();
        if(null != this.mMusicManager){
            this.mMusicManager.release();
        }
        super.onDestroy();
    }

    /**
     * Audio configure failure only informs the user and tracks the format and error; the page
     * stays open.
     */
    private void onConfigureFailed(AudioCaptureDevice device, MediaFormat mediaformat, Throwable th) {
        ToastUtil.toastShow(this, R.string.taopai_recorder_audio_fail);
        RecordPageTracker.TRACKER.onAudioRecordConfigureFailed(mediaformat, th);
    }


    /**
     * The permission helper sees the result before the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stops any recording, deletes the temp clip files and finishes.
     */
    private void confirmExit() {
        this.stopRecord();
        TPFileUtils.clearTempFiles(this.mVideoDir);
        this.finish();
    }

    /**
     * The message is the social quit text for onion biz type, otherwise the image or video quit
     * text by mode. Confirming returns RESULT_OK on REQUEST_QUIT, which calls confirmExit.
     */
    protected void processBack() {
        AlertDialogFragment alert = new AlertDialogFragment.Builder()
                .setMessage(this.mTaopaiParams.isOnionBizType() ? R.string.taopai_social_record_quit_message : (MODLE_PIC.equals(this.mCurrentMode) ? R.string.taopai_recorder_dlg_record_quit_image_message : R.string.taopai_recorder_dlg_record_quit_message))
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE).get(this, REQUEST_QUIT);
        alert.showAllowingStateLoss(this.getSupportFragmentManager(), null);
    }

    /**
     * Back is consumed to show the quit dialog only when supported; otherwise normal handling
     * applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && supported) {
            this.processBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A null job means there is no music to load. Otherwise progress shows until the download
     * succeeds or fails.
     */
    private void downLoadMp3File() {
        Single<File> job = this.modelRecorder.loadMusic();
        if(job != null) {
            this.showProgress(R.string.taopai_recorder_loading_music);
            job.subscribe((file, e) -> {
                this.dismissProgress();
            });
        }

    }

    /**
     * Does nothing without a launch URI or when the item entry is hidden. Goods JSON in the URI
     * wins. Otherwise an item id with a picture URL becomes a single selected good. Otherwise the
     * goods sub-container opens. An item id missing from itemIds is tracked but not rejected.
     */
    private void updateGoods() {
        if (mTaopaiParams.hideItemEntry) {
            return;
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            String str = android.net.Uri.decode(uri.getQueryParameter("taopai_select_goods"));
            if (!TextUtils.isEmpty(str)) {
                mSelectGoodsItem = JSONObject.parseArray(str, OnionSelectGood.class);
                updateGoodsStatus();
            } else {
                String itemId = mTaopaiParams.itemId;
                if (!TextUtils.isEmpty(itemId)) {
                    String itemIds = mTaopaiParams.itemIds;
                    if (!TextUtils.isEmpty(itemIds) && !itemIds.contains(itemId)) {
                        SocialRecordTracker.onItemIdsError(mTaopaiParams);
                    }
                    String tt = android.net.Uri.decode(uri.getQueryParameter("item_pic_url"));
                    if (!TextUtils.isEmpty(tt)) {
                        OnionSelectGood good = new OnionSelectGood();
                        good.setItemId(itemId);
                        good.setPicUrl(tt);
                        mSelectGoodsItem = Collections.singletonList(good);
                        updateGoodsStatus();
                        return;
                    }
                }
                addSubContainer("goods_weex");
            }

        }
    }

    /**
     * Goods are shown only when the first one has a non-empty picture URL, and they are stored in
     * the business extend at the same time.
     */
    private void updateGoodsStatus() {
        if(mSelectGoodsItem != null && mSelectGoodsItem.size() > 0 && mSelectGoodsItem.get(0).getPicUrl() != null && !TextUtils.isEmpty(mSelectGoodsItem.get(0).getPicUrl())) {
            this.tpBusinessExtend.selectGoodsItem = mSelectGoodsItem;
            mRecordBinding.updateGoods(mSelectGoodsItem.get(0).getPicUrl());
        }

    }

    /**
     * A null filter is ignored. Setting it on the project and notifying the composition is wrapped
     * so a failure is only printed.
     */
    private void updateFilterInternal(FilterRes1 filterRes) {
        if(filterRes != null) {
            try {
                Project project = this.session.getProject();
                ProjectCompat.setRecorderFilter(project, filterRes);
                this.compositor.getComposition().notifyFilterChanged(project);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Null clears the sticker. Material type "9" is parsed off-thread and set on the model when
     * parsing yields a result, while the paster id is stored at once. Any other type becomes the
     * project template and makes speed visible again.
     */
    public void onPasterItemUpdate(PasterItemBean paster) {
        if(paster == null) {
            if(this.modelRecorder != null) {
                this.modelRecorder.setStickerRes(null, null);
            }
        } else if("9".equals(paster.materialType)) {
            JsonParse.parseStickerAsync(paster.zipPath, checkIfUseHDSticker()).subscribe((p, e) -> {
                if(p != null && modelRecorder != null && p != null) {
                    this.modelRecorder.setStickerRes(paster, p);
                }
            });
            this.mPasterId = paster.tid;
        } else {
            Project project = this.session.getProject();
            ProjectCompat.setTemplate(project, paster);
            mRecordSettingsBinding.setSpeedVisibility(true);
        }
    }

    /**
     * HD stickers need both config strings present, the enable flag parsing as true, and a device
     * level from 1 up to the configured maximum. For example, with maximum 2, level 1 is allowed
     * and levels 0 and 3 are not. Any exception gives false.
     */
    private boolean checkIfUseHDSticker() {
        try {
            String strIfAllowHdSticker = OrangeUtil.getEnableHDStickerStr();
            String strHandleHdStickerMemlevel = OrangeUtil.getHDStickerMemLevelStr();
            if(!TextUtils.isEmpty(strIfAllowHdSticker) && !TextUtils.isEmpty(strHandleHdStickerMemlevel) && Boolean.parseBoolean(strIfAllowHdSticker)) {
                AliHAHardware aliHAHardware = AliHAHardware.getInstance();
                AliHAHardware.MemoryInfo memoryInfo = aliHAHardware.getMemoryInfo();
                int allowMaxMemlevel = Integer.parseInt(strHandleHdStickerMemlevel);
                return memoryInfo.deviceLevel <= allowMaxMemlevel && memoryInfo.deviceLevel != 0;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * The context argument is ignored; either component class returns this page's component, and
     * any other class returns null.
     */
    @Override
    public <T> T locate(Void context, Class<T> requestedType) {
        return RecorderComponent2.class == requestedType || RecorderComponent.class == requestedType ? requestedType.cast(this.component) : null;
    }

    /**
     * Loads topic material only when params exist and carry it; progress stays until a topic
     * callback dismisses it.
     */
    private void initTopic() {
        if(mTaopaiParams != null)
            if(mTaopaiParams.hasTopicMaterial()) {
                this.showProgress(R.string.taopai_recorder_loading_template);
                topicMediaAction = (TopicMediaAction) component.getTopicMediaActionFactory().apply(topicCallback);
                topicMediaAction.requestTopicMedia(mTaopaiParams.materialId);
            }
    }

    /**
     * Params and business extend travel through an Intent's extras. A fragment goes to the hub
     * container when its position is 101 and to the content root otherwise. A group adds its inner
     * part to the hub and its outer part to the content root. A dialog is shown with tag "dialog".
     * Every info is kept in the list, whatever its type.
     */
    private void addSubContainer(String desc) {
        TPFragmentInfo info = new TPFragmentInfo(desc);
        Intent intent = new Intent();
        intent.putExtra("record_fragment_param",mTaopaiParams);
        intent.putExtra("record_fragment_extend",tpBusinessExtend);
        info.setNecessaryInfo(intent.getExtras(),recordActionCallback);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (info.getCurrentType()) {
            case TYPE_FRAGMET:
                transaction.setCustomAnimations(R.anim.taopai_fragment_in_bottom,0);
                if (info.getPos() == 101){
                    transaction.add(R.id.taopai_before_hub_container,info.getRecordBaseFragment());
                } else {
                    transaction.add(android.R.id.content, info.getRecordBaseFragment());
                }
                transaction.commit();
                break;
            case TYPE_GROUP:
                transaction.setCustomAnimations(R.anim.taopai_fragment_in_bottom,0);
                transaction.add(R.id.taopai_before_hub_container, info.getRecordBaseFragmentGroup().getInSideFragment());
                transaction.add(android.R.id.content, info.getRecordBaseFragmentGroup().getOutSideFragment());
                transaction.commit();
                break;
            case TYPE_DIALOG:
                manager = getSupportFragmentManager();
                info.getRecordBaseDialogFragment().show(manager,"dialog");
                break;
            default:
                break;
        }
        recordFragmentList.add(info);
    }

    /**
     * Every container with a matching desc is finished and removed; the iterator removal keeps the
     * loop valid while the list shrinks.
     */
    private void removeContainer(String desc) {
        Iterator<TPFragmentInfo> iterator = recordFragmentList.iterator();
        while (iterator.hasNext()) {
            TPFragmentInfo info = iterator.next();
            if (NormalUtil.safeEqualsTo(desc, info.getDesc())) {
                info.finish();
                iterator.remove();
            }
        }
    }

    /**
     * state 更新
     */
    private void updateState(String state, Object object) {
        boolean point = false;
        mRecordBinding.updateState(state,object);
        for (TPFragmentInfo f : recordFragmentList) {
            if (f.isHighlight()) {
                f.updateState(state, object);
                point = true;
                break;
            }
        }
        if (!point) {
            for (TPFragmentInfo f : recordFragmentList) {
                f.updateState(state, object);
            }
        }
        this.mCustomModuleManager.updateState(state, object);
    }

    /**
     * Each configuration change rebroadcasts the current display rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateState("record_state_orientation_changed", getWindowManager().getDefaultDisplay().getRotation());

    }
}
