/*
 * Shows export progress for the session's project and then hands the finished video on. If
 * ProjectCompat reports the project as trivial under the configured upload size limit and the
 * device runs below Android 10, onCreate skips exporting and passes getTrivialPath straight to
 * complete. Otherwise it starts a CompositionExporter whose progress, error and completion
 * callbacks feed the progress drawable, the vision adapter and complete. complete then picks among
 * uploading, extracting a cover frame and returning a session result, or queueing an upload task.
 * The flags mMergeComplete and mHasBack, set on completion and by the back key, make a completion
 * that arrives after back only finish the activity.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ugcvision.UgcVisionAdapter;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.RectangleOutlineProgressDrawable;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.media.CompositionExporter;
import com.uploader.export.ITaskResult;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TPMergeVideoActivity extends BaseActivity {

    private static final String TAG = "VideoExportActivity";

    /**
     * Stays null when the trivial-path shortcut is taken, which is why every use below checks it
     * for null.
     */
    private CompositionExporter mTPMergeThread;
    private ImageView mVideoCoverImg;

    /**
     * mMergeComplete is set in complete once the result is accepted; mHasBack is set by the back
     * key while export is still running, so a later completion only finishes.
     */
    private boolean mMergeComplete;
    private boolean mHasBack;

    private static String mTempFileDir;

    private ShareVideoInfo shareVideoInfo;
    private UgcVisionAdapter mUgcVisionAdapter;
    /**
     * Handle of the pending poster-image request; it is cleared when the result arrives and
     * disposed on back during export and in onDestroy.
     */
    private Disposable mPosterImageJob;
    private RectangleOutlineProgressDrawable mProgressDrawable;

    private PublishTracker mUploadTracker;

    @RequiresApi(16)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session.setSubMission(SubMission.PUBLISH);
        final Project project = session.getProject();

        {
            // Created before any upload path runs so doShareVideo and syncUpload can pass the same
            // tracker to the upload client.
            mUploadTracker = new PublishTrackerImpl(session);
        }

        TPUTUtil.VideoExport.onActivityCreate(this);
        mTempFileDir = TPFileUtils.getDefaultFileDir(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Intent intent = getIntent();
        // May be null if the extra was not supplied; syncUpload falls back to the base
        // implementation in that case.
        shareVideoInfo = (ShareVideoInfo) intent.getSerializableExtra("tp_share_info");
        setContentView(R.layout.tp_merge_video_layout);
        findViewById(R.id.tp_merge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTPMergeThread != null) {
                    // Stops a running export before leaving; when the shortcut was taken there is
                    // no exporter to cancel.
                    mTPMergeThread.cancel();
                }

                finish();
            }
        });
        mVideoCoverImg = (ImageView) findViewById(R.id.tp_merge_video_play);
        mProgressDrawable = new RectangleOutlineProgressDrawable(this, R.style.Drawable_Taopai_RectangleOutlineProgress);

        ImageView progress =  (ImageView) findViewById(R.id.tp_merge_progress);
        progress.setImageDrawable(mProgressDrawable);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progress.getLayoutParams();
        TPViewUtil.setConstraintRatio(lp, project.getWidth(), project.getHeight());
        progress.setLayoutParams(lp);

        // initData only checks that mTaopaiParams is non-null. On failure the activity shows a
        // toast, reports a data error and finishes before any export or cover work starts.
        if (!initData()) {
            ToastUtil.toastShow(this, "视频合成失败！");
            MediaModuleTracker.TRACKER.onVideoExportDataError();
            finish();

            return;
        }

        // The cover is requested before export starts so it can be shown while progress is drawn.
        generateVideoCover();

        /**
         * 视频合成, 直接走merge流程
         */
        {
            OrangeConfig orange = OrangeConfig.getInstance();
            // Upload size ceiling from remote config, used by isTrivial to decide whether the
            // export can be skipped.
            final long maxLength = OrangeUtil.getUploadFileSizeMax(orange);

            // In the shortcut, complete runs synchronously inside onCreate with a null exporter,
            // so no progress or error callbacks ever arrive.
            if ( ProjectCompat.isTrivial(project, maxLength) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                /* optimize: avoid extra mux */
                String path = ProjectCompat.getTrivialPath(project);
                complete(null, path);
            } else {
                // Quality is set on the project before the exporter is created from the session.
                project.setVideoEncodeQuality(
                    this.mTaopaiParams.getPublishVideoQuality());

                final UgcVisionAdapter adapter = new UgcVisionAdapter();

                // When the vision adapter is enabled it is initialised on the root view and handed
                // to the exporter. It is also kept in mUgcVisionAdapter so onProgress state 1 and
                // onStop can reach it.
                if (adapter.isUgcVisionEnable(mTaopaiParams)) {
                    ViewGroup root = (ViewGroup) findViewById(R.id.tp_merge_root);
                    adapter.init(root, mTaopaiParams);
                    mTPMergeThread = bootstrap.createExporter(session, adapter);
                    mUgcVisionAdapter = adapter;
                } else {
                    mTPMergeThread = bootstrap.createExporter(session);
                }

                mTPMergeThread.setShardMask(0xfffdffff);
                // All callbacks are attached before start so no completion, error or progress
                // event is missed.
                mTPMergeThread.setOnCompletionCallback((impl, uri) -> complete(impl, uri));
                mTPMergeThread.setOnErrorCallback((impl, ev) -> onError(impl, ev));
                mTPMergeThread.setOnProgressCallback((impl, state, value) -> onProgress(impl, state, value));

                File path = ProjectCompat.createVideoOutputPath(project);
                Log.fi(TAG, "VideoExport: path=%s", path);
                mTPMergeThread.setOutputPath(path);

                mTPMergeThread.start();
            }
        }
    }

    private boolean initData() {
        if (mTaopaiParams != null) {
            return true;
        }

        return false;
    }

    /**
     * A supplied cover path is loaded through the image adapter and no poster job is created.
     * Otherwise a poster image is requested asynchronously and its handle kept so it can be
     * disposed.
     */
    private void generateVideoCover() {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)) {
            TPAdapterInstance.mImageAdapter.setImage(mTaopaiParams.coverImagePath, mVideoCoverImg);
            return;
        }

        mPosterImageJob = bootstrap.getPosterImage(session)
            .subscribe((image, error) -> onPosterImageResult(image, error));
    }

    private void onPosterImageResult(Bitmap image, Throwable error) {
        // Cleared first so onKeyDown and onDestroy do not dispose a job that has already delivered
        // its result.
        mPosterImageJob = null;

        if (null != error) {
            // On error the cover view keeps whatever it showed before.
            Log.e(TAG, "thumbnail not created", error);
        } else {
            mVideoCoverImg.setImageBitmap(image);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mMergeComplete || mTPMergeThread == null) {
                if (mTPMergeThread != null) {
                    mTPMergeThread.cancel();
                }
            } else {
                mTPMergeThread.cancel();
                mHasBack = true;
                if (mPosterImageJob != null) {
                    mPosterImageJob.dispose();
                    mPosterImageJob = null;
                }
            }
            finish();
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    /**
     * Stores the path on the params, then branches. The detail biz type opens the goods list page,
     * and only when BuildConfig.GOODS_LIST_ACTIVITY is set; otherwise nothing further happens. All
     * other types queue a local upload task and then return to the edit page or open the upload
     * manager page.
     */
    private void doShareVideo(String videoPath) {

        Project project = session.getProject();

        mTaopaiParams.videoPath = videoPath;
        if (mTaopaiParams.isQianniuDetailBizType()) {
            if (BuildConfig.GOODS_LIST_ACTIVITY != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);
                TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/qn_good_list.html", bundle);
            }
        } else {
            shareVideoInfo.mLocalVideoPath = videoPath;
            // Duration in ms divided by 1000 and truncated to whole seconds, e.g. 15800 becomes
            // 15.
            shareVideoInfo.mDuration = (int) (1.0 * MediaUtil.getVideoDuration(videoPath) / 1000.0);

            UploadManagerClient uploadManagerClient = getUploadClient();
            // A non-null active tag marks a material-template project, which gets videoType 1 and
            // the material upload task.
            if (ProjectCompat.getActiveTag(project) != null) {
                /**
                 * 素材模板类型
                 */
                shareVideoInfo.videoType = 1;

                uploadManagerClient.addLocalTaskForMaterial(shareVideoInfo, mUploadTracker);
            } else {
                uploadManagerClient.addLocalTask(shareVideoInfo, null, mUploadTracker);
            }

            // Without a user home page activity, the return page is set to EDIT, returnValid is
            // marked and the activity finishes instead of navigating.
            if (BuildConfig.USER_HOME_PAGE_ACTIVITY == null) {
                mTaopaiParams.returnPage = ReturnType.EDIT;
                this.returnValid = true;
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);
                TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/uploadmanager.html", bundle);
            }
            TPUTUtil.VideoExport.onConfirmPublish();
        }
    }

    /**
     * Skips cover extraction when a supplied cover exists, supplied posters are allowed, and the
     * biz type is not uni-publish. Otherwise it grabs a key frame on a background thread and saves
     * it to the cover path. Back on the main thread it records the path and optionally uploads the
     * cover. newCompleteInternal runs after upload success, after upload failure, and when no
     * upload is requested, so a failed upload never blocks completion.
     */
    private void newGoBack(String videoPath) {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
                && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {
            newCompleteInternal(videoPath);
            return;
        }

        Project project = session.getProject();

        final File coverPath = ProjectCompat.getVideoCoverPath(project, false);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap frame = MediaUtil.getKeyFrame(videoPath, -1L, -1);
                MediaUtil.saveToFile(coverPath, frame);
                return frame;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                mTaopaiParams.coverImagePath = coverPath.getAbsolutePath();

                if (mTaopaiParams.syncUploadVideoCover) {
                    DataService dataService = new DataService(null);
                    dataService.sendImage(coverPath.getAbsolutePath(), null)
                            .subscribe(new Consumer<ITaskResult>() {
                                @Override
                                public void accept(ITaskResult taskResult) throws Exception {
                                    String fileUrl = taskResult.getFileUrl();
                                    // The CDN URL is only overwritten when the upload returned a
                                    // non-empty one.
                                    if (!TextUtils.isEmpty(fileUrl)) {
                                        mTaopaiParams.coverImageCdnUrl = fileUrl;
                                    }

                                    newCompleteInternal(videoPath);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e("TaoPai", "error upload cover:" + throwable.toString());
                                    newCompleteInternal(videoPath);
                                }
                            });
                } else {
                    newCompleteInternal(videoPath);
                }
            }
        }.execute();
    }

    /**
     * Same cover logic as newGoBack, but it ends in completeInternal, which finishes the session
     * instead of advancing the controller.
     */
    private void goback(String videoPath) {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
                && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {
            completeInternal(videoPath);
            return;
        }

        Project project = session.getProject();

        final File videoCoverPath = ProjectCompat.getVideoCoverPath(project, false);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap frame = MediaUtil.getKeyFrame(videoPath, -1L, -1);
                MediaUtil.saveToFile(videoCoverPath, frame);
                return frame;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                mTaopaiParams.coverImagePath = videoCoverPath.getAbsolutePath();

                if (mTaopaiParams.syncUploadVideoCover) {
                    DataService dataService = new DataService(null);
                    dataService.sendImage(videoCoverPath.getAbsolutePath(), null)
                            .subscribe(new Consumer<ITaskResult>() {
                                @Override
                                public void accept(ITaskResult taskResult) throws Exception {
                                    String fileUrl = taskResult.getFileUrl();
                                    if (!TextUtils.isEmpty(fileUrl)) {
                                        mTaopaiParams.coverImageCdnUrl = fileUrl;
                                    }

                                    completeInternal(videoPath);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e("TaoPai", "error upload cover:" + throwable.toString());
                                    completeInternal(videoPath);
                                }
                            });
                } else {
                    completeInternal(videoPath);
                }
            }
        }.execute();

    }

    /**
     * Packs the params, session and video path into a SessionResult bundle and passes it to the
     * controller manager's next step; used on the scene-based route.
     */
    private void newCompleteInternal(String videoPath) {
        Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setVideoPath(videoPath)
                .get();

        TPControllerManager controllerManager = TPControllerManager.getInstance(this);
        controllerManager.next(bundle);
    }

    /**
     * Builds the same SessionResult bundle as newCompleteInternal but closes the session with it
     * through finishSession.
     */
    private void completeInternal(String videoPath) {
        Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setVideoPath(videoPath)
                .get();

        finishSession(bundle);
    }


    /**
     * Events are ignored once no exporter exists. State 0 divides progress by the exporter's
     * duration for the drawable, e.g. 3.0 of 12.0 gives 0.25. State 1 scales progress by 1000 to
     * an int for the vision adapter, e.g. 2.5 becomes 2500. Other states are dropped.
     */
    private void onProgress(CompositionExporter src, int state, float progress) {
        if (mTPMergeThread != null) {
            switch (state) {
                case 0:
                    if (mProgressDrawable != null) {
                        float value = progress / mTPMergeThread.getDuration();
                        mProgressDrawable.updateProgress(value);
                    }
                    break;
                case 1:
                    if (mUgcVisionAdapter != null) {
                        int ms = (int) (1000 * progress);
                        mUgcVisionAdapter.onCompositorProgress(ms);
                    }
                    break;
            }
        }
    }

    private void complete(CompositionExporter src, String videoPath) {
        // The draft named by the draftKey extra is deleted before the back check, so it is removed
        // even when the user already left.
        if (getIntent() != null) {
            String draftKey = getIntent().getStringExtra("draftKey");
            if (!TextUtils.isEmpty(draftKey)) {
                DraftService.runDeleteDraft(this, draftKey);
            }
        }

        // 返回
        if (mHasBack) {
            finish();
            return;
        }

        // Set only after the back check, so onKeyDown sees the export as finished from here on.
        mMergeComplete = true;

        Project project = session.getProject();

        boolean mIsSaveFile;
        // A missing project counts as save-enabled, so the file is still added to the media store
        // when a path exists.
        if ( null != project ) {
            mIsSaveFile = ProjectCompat.isSaveEnabled(project);
        } else {
            mIsSaveFile = true;
        }

        if (videoPath != null && mIsSaveFile) {
            File videoFile = new File(videoPath);
            TPFileUtils.createVideoInMediaStore(this, videoFile);
        }

        findViewById(R.id.tp_merge_tips).setVisibility(View.GONE);
        // Recorded here so every route below, including syncUpload, sees the final path.
        mTaopaiParams.videoPath = videoPath;

        TPControllerManager controllerManager = TPControllerManager.getInstance(this);
        // With a scene and the downgrade switch off, syncUpload uploads and anything else takes
        // newGoBack. Without a scene, a return page goes to goback when syncUpload is off, or to
        // syncUpload when it is on. No return page means doShareVideo regardless of syncUpload.
        if (controllerManager.hasScene() && !OrangeUtil.getUpdateArchRoundOneDowngrade()) {
            if (mTaopaiParams.syncUpload) {
                syncUpload();
            } else {
                newGoBack(videoPath);
            }
        } else {
            if (isReturnPage() && !mTaopaiParams.syncUpload) {
                goback(videoPath);
            } else if (isReturnPage()) {
                syncUpload();
            } else {
                doShareVideo(videoPath);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( null != mUgcVisionAdapter ) {
            mUgcVisionAdapter.release(mTaopaiParams);
            mUgcVisionAdapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes a poster request still in flight so its result is not delivered to a destroyed
        // activity.
        if (mPosterImageJob != null) {
            mPosterImageJob.dispose();
        }
        super.onDestroy();
    }

    /**
     * Only reports the error with a toast and a tracker event; the activity stays open and the
     * user leaves with back.
     */
    private void onError(CompositionExporter src, Throwable ev) {
        ToastUtil.toastShow(this, R.string.taopai_export_error);
        MediaModuleTracker.TRACKER.onVideoExportError(ev);
    }

    /**
     * Builds the launch intent: the share info goes under "tp_share_info", which onCreate reads
     * back, and the session writes its own data into the same intent.
     */
    public static Intent newIntent(Context context, SessionClient session, ShareVideoInfo shareVideoInfo) {
        Intent intent = new Intent(context, TPMergeVideoActivity.class)
                .putExtra("tp_share_info", shareVideoInfo);

        session.fillSessionData(intent);

        return intent;
    }

    @Override
    protected void syncUpload() {
        if (shareVideoInfo != null) {
            syncUpload(shareVideoInfo, true, mUploadTracker);
        } else {
            Log.w(TAG, "no share info");
            super.syncUpload();
        }
    }
}
