/*
 * Public facade over the shared TaskManager upload queue. The constructor first gives TaskManager
 * a work directory derived from the Context, then caches its instance. Most methods delegate to
 * that instance or to UploadObservables: the add methods queue local uploads, the new…Upload
 * methods return Single streams of ShareVideoInfo, and retry, removal, listeners and persist all
 * act on the same queue. transform converts queued TaskModels into display beans for an upload
 * list.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.request.upload.UploadTaskModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public class UploadManagerClient {

    private static final String TAG = "UploadManager";

    /**
     * Integer codes for a task's upload state.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FAILD = 3;
    public static final int STATUS_RETRY = 4;

    private final TaskManager impl;

    public UploadManagerClient(Context context) {
        // The work directory is set before TaskManager.get() is called, so the cached instance is
        // fetched only after initialization.
        initialize(context);
        impl = TaskManager.get();
    }

    public List<TaskModel> getTasks() {
        return impl.getTasks();
    }

    public int getTaskCount() {
        return impl.getTaskCount();
    }

    public void addLocalTaskForMaterial(ShareVideoInfo shareVideoInfo, PublishTracker tracker) {
        // Material tasks pass null goods info to the manager.
        impl.addLocalTaskForMaterial(shareVideoInfo, null, tracker);
    }

    public void addLocalTask(ShareVideoInfo shareVideoInfo, GoodsListItemModel goodsInfo,
        PublishTracker tracker) {
        impl.addLocalTaskForShareMain(shareVideoInfo, goodsInfo, tracker);
    }

    public void addLocalTask(ShareVideoInfo shareVideoInfo, GoodsListItemModel goodsInfo,
        ArrayList<VideoTagInfo> videoTagInfos) {
        impl.addLocalTask(shareVideoInfo, goodsInfo, videoTagInfos);
    }

    public Single<ShareVideoInfo> newWeitaoUpload(ShareVideoInfo shareVideoInfo,
        PublishTracker tracker) {
        return UploadObservables.forWeitao(impl, shareVideoInfo, tracker);
    }

    public Single<ShareVideoInfo> newGoHiUpload(ShareVideoInfo shareVideoInfo) {
        return UploadObservables.forGoHi(impl, shareVideoInfo);
    }

    public Single<ShareVideoInfo> newMaterialUpload(ShareVideoInfo shareVideoInfo,
        PublishTracker tracker) {
        return UploadObservables.forMaterialSave(impl, shareVideoInfo, tracker);
    }

    public void retry(TaskModel model) {
        impl.retry(model);
    }

    public void removeTaskById(int taskId) {
        impl.removeTaskById(taskId);
    }

    public void addTaskListener(TaskListener l) {
        impl.addTaskListener(l);
    }

    public void removeTaskListener(TaskListener l) {
        impl.removeTaskListener(l);
    }

    public void persist() {
        impl.syncTasksToCache();
    }

    /**
     * Static, so the work directory can be set up before any client exists; the constructor also
     * calls it.
     */
    public static void initialize(Context context) {
        File dir = TPFileUtils.getTaskManagerWorkDir(context);
        TaskManager.initialize(dir);
    }

    public List<UploadTaskModel.UploadTaskBean> transform(List<TaskModel> taskModels) {
        ArrayList<UploadTaskModel.UploadTaskBean> weexUploadVideoList = new ArrayList<>();
        // Every bean gets this fixed text for both status fields, whatever the task's actual
        // state.
        String STATUS_CHECKING = "审核中";
        for (int i = 0; i < taskModels.size(); i++) {
            TaskModel taskModel = taskModels.get(i);
            UploadTaskModel.UploadTaskBean bean = new UploadTaskModel.UploadTaskBean();
            bean.localVideoPath = taskModel.video.mLocalVideoPath;
            // The local path doubles as the task key, so two tasks on the same file share a key.
            bean.taskKey = bean.localVideoPath;
            bean.coverImg = "file://" + taskModel.video.mLocalVideoCoverPath;
            int videoDuration = taskModel.video.mDuration;

            // Duration is treated as whole seconds with the hour field fixed at 00. For example,
            // 125 gives 00:02:05, and 3725 gives 00:62:05 because minutes are not wrapped into
            // hours.
            String min = String.format("%02d", videoDuration / 60);
            String second = String.format("%02d", videoDuration % 60);
            bean.duration = "00:" + min + ":" + second;
            // Beans use a fixed width of 504, with the height scaled to keep the video's aspect
            // ratio.
            final int targetWidth = 504;
            bean.width = "" + targetWidth;
            bean.title = taskModel.video.mTitle;
            bean.pushStatusDesc = STATUS_CHECKING;
            bean.statusDesc = STATUS_CHECKING;
            if (taskModel.video.width > 0 && taskModel.video.height > 0) {
                // Integer arithmetic truncates. For example, a 1080x1920 video gives 1920*504/1080
                // = 896.
                int height = taskModel.video.height * targetWidth / taskModel.video.width;
                bean.height = "" + height;
            } else {
                Log.e(TAG, "video size not set, assuming 1:1");
                // Without a known size, the height equals the width, so both are 504.
                bean.height = bean.width;
            }
            // Only type 1 gets a label; other types leave videoType at the bean's default.
            switch (taskModel.video.videoType) {
                case 1:
                    bean.videoType = "material";
                    break;
                default:
                    break;
            }
            weexUploadVideoList.add(bean);
        }
        return weexUploadVideoList;
    }

}
