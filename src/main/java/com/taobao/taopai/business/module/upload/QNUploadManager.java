/*
 * Uploads a local video and then links the uploaded file, either on its own or to a goods item.
 * uploadVideo copies fields from the video and the optional goods item into a new UploadParams. It
 * then starts a reused UploadVideoExecutor with an UploadCallbackQianiuImpl. That callback
 * forwards video progress to the TaskManager. When the upload completes, it adds the video by
 * itself if no item id is set, or otherwise binds it to the goods item with the tag list and the
 * current user id. The final outcome reaches the QNBindVideoListener as onCompleted or onError,
 * and the publish tracker records the start, success and error of each step.
 */
package com.taobao.taopai.business.module.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.taopai.business.common.UserSessionSupport;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.qianniu.bind.QNBindVideoListener;
import com.taobao.taopai.business.qianniu.request.AddVideoParams;
import com.taobao.taopai.business.qianniu.request.AddVideoResultModel;
import com.taobao.taopai.business.qianniu.request.BindGoodsVideoResultModel;
import com.taobao.taopai.business.qianniu.upload.UploadParams;
import com.taobao.taopai.business.qianniu.upload.UploadVideoExecutor;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.DateUtil;
import com.taobao.taopai.logging.Log;

import java.util.List;

import io.reactivex.Single;

public class QNUploadManager {
    private QNBindVideoListener taskCallback;
    private UploadParams uploadParams;
    private UploadVideoExecutor mUploadVideoExecutor;
    private final TaskManager taskManager;

    public QNUploadManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * Each call replaces the stored listener and params. The callback object keeps its own
     * references, so a later upload does not alter the params an earlier one is using. Without
     * goodsItem, the item id, cover and title are not set here, and an empty item id later leads
     * to the AddVideo path.
     */
    public void uploadVideo(GoodsListItemModel goodsItem, final ShareVideoInfo video, List<VideoTagInfo> tagInfos, @NonNull QNBindVideoListener callback) {
        taskCallback = callback;
        uploadParams = new UploadParams();
        uploadParams.mUploadVideoBizCode = video.mUploadVideoBizCode;
        uploadParams.mBizType = video.mBizType;
        uploadParams.mLocalVideoPath = video.mLocalVideoPath;
        if (goodsItem != null) {
            uploadParams.mItemId = goodsItem.itemId;
            uploadParams.mCoverUrl = goodsItem.picUrl;
            uploadParams.mTitle = goodsItem.title;
        }
        // Created on first use and reused by later uploads.
        if (mUploadVideoExecutor == null) {
            mUploadVideoExecutor = new UploadVideoExecutor();
        }
        mUploadVideoExecutor.execute(uploadParams, new UploadCallbackQianiuImpl(taskManager, video, uploadParams, tagInfos, callback));
    }

    /**
     * Only the video events do work. The cover events and onVideoStart are empty, and onSuccess
     * only logs.
     */
    public static class UploadCallbackQianiuImpl implements UploadObservables.UploadCallback {
        private static final String TAG = "QNUpload";
        private final TaskManager taskManager;
        ShareVideoInfo video;
        int videoProgress;
        UploadParams uploadParams;
        QNBindVideoListener taskListener;
        private final List<VideoTagInfo> tagInfos;

        public UploadCallbackQianiuImpl(@NonNull TaskManager taskManager,
                                        @NonNull ShareVideoInfo video,
                                        UploadParams uploadParams,
                                        List<VideoTagInfo> tagInfos,
                                        QNBindVideoListener taskListener) {
            this.taskManager = taskManager;
            this.video = video;
            this.uploadParams = uploadParams;
            this.taskListener = taskListener;
            this.tagInfos = tagInfos;
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String videoUrl) {
            Log.d("QNUpload", "QNUploadManager onVideoUploadCompleted: ");
            videoProgress = 100;
            updateProgress();
            video.fileId = fileId;
            video.fileUrl = videoUrl;

            bindRelation(fileId, tagInfos);
        }

        @Override
        public void onVideoProgress(int progress) {
            videoProgress = progress;
            updateProgress();
        }

        /**
         * The listener receives null for both the file id and the throwable.
         */
        @Override
        public void onVideoError(String error) {
            Log.d("QNUpload", "QNUploadManager onVideoError() called with: msg = [" + error + "]");
            if (taskListener != null) {
                taskListener.onError(video, null, null);
            }
        }

        @Override
        public void onCoverStart() {

        }

        @Override
        public void onCoverUploadCompleted(String url) {

        }

        @Override
        public void onCoverProgress(int progress) {

        }

        @Override
        public void onCoverError(String error) {

        }

        @Override
        public void onSuccess() {
            Log.d("QNUpload", " QNUploadManager onSuccess() called with: ");
        }

        @Override
        public void onError() {
            Log.d("QNUpload", "QNUploadManager onError() called with: ");
            if (taskListener != null) {
                taskListener.onError(video, null, null);
            }
        }

        /**
         * Passes the value to TaskManager unchanged; the scaling happens in updateProgress.
         */
        @Override
        public void onProgress(int progress) {
            Log.d(TAG, "QNUploadManager onProgress() called with: progress = [" + progress + "]");
            taskManager.updateProgress(video, progress);
        }

        /**
         * Scales video progress by 0.99 and truncates it. For example, 50 becomes 49 and 100
         * becomes 99, so the reported progress stays below 100 even after the upload finishes.
         * Completion reaches the listener through onCompleted instead.
         */
        private void updateProgress() {
            int currProgress = (int) (videoProgress * 0.99);
            onProgress(currProgress);
        }

        /**
         * Requires params and a non-empty fileId; otherwise it reports onError and sends no
         * request. A new DataService is created for each call. An empty mItemId selects AddVideo,
         * and any other value goes to bindGoods.
         */
        private void bindRelation(String fileId, List<VideoTagInfo> tagInfos) {
            if (uploadParams == null || TextUtils.isEmpty(fileId)) {
                Log.w(TAG, "bindRelation: fileId null");
                onError();
                return;
            }
            DataService dataService = DataService.newInstance(null);
            if (TextUtils.isEmpty(uploadParams.mItemId)) {
                PublishModuleTracker.TRACKER.onPublishStart(video, "AddVideo");
                AddVideoParams params = new AddVideoParams();
                params.fileId = fileId;
                params.description = "千牛-淘拍";
                params.groupId = 0;
                // The added video gets group 0, a fixed description and the current time from
                // DateUtil as its title.
                params.title = DateUtil.now();
                ((Single<AddVideoResultModel>) dataService.addVideo(params))
                        .subscribe(v -> {
                            if (taskListener != null) {
                                taskListener.onCompleted(video, fileId);
                            }
                            PublishModuleTracker.TRACKER.onPublishSuccess(video, "AddVideo");
                        }, e -> {
                            if (taskListener != null) {
                                taskListener.onError(video, params.fileId, e);
                            }
                            PublishModuleTracker.TRACKER.onPublishError(video, "AddVideo", e);
                        });
            } else {
                bindGoods(fileId, tagInfos);
            }
        }

        /**
         * Uses the current user id from UserSessionSupport as the member id. On error the listener
         * receives the file id with a null throwable, while the tracker receives the exception.
         */
        private void bindGoods(String fileId, List<VideoTagInfo> tagInfos) {
            PublishModuleTracker.TRACKER.onPublishStart(video, "BindGoods");
            Log.i(TAG, "bindGoods: begin");
            DataService dataService = DataService.newInstance(null);
            String memberId = UserSessionSupport.getUserId();
            ((Single<BindGoodsVideoResultModel>) dataService.bindGoods(fileId,
                    uploadParams,
                    tagInfos,
                    memberId))
                    .subscribe(value -> {
                        Log.i(TAG, "QNUploadManager onBindSuccess: ");
                        if (taskListener != null) {
                            taskListener.onCompleted(video, fileId);
                        }
                        PublishModuleTracker.TRACKER.onPublishSuccess(video, "BindGoods");
                    }, e -> {
                        Log.i(TAG, "QNUploadManager onBindError: ");
                        if (taskListener != null) {
                            taskListener.onError(video, fileId, null);
                        }
                        PublishModuleTracker.TRACKER.onPublishError(video, "BindGoods", e);
                    });
        }
    }
}
