/*
 * Downloads one emotion file for a media id into a given folder and reports each step as a status
 * change. start deletes any old file at the target path, then passes the URL, auth headers and
 * request parameters to a new FileDownloaderTask. The task's callbacks update one shared
 * DownloaderData in place (length, progress, path or error), set the status, and pass params and
 * that object to the StatusListener. The callbacks read params and listener when they fire, so
 * values set after start still apply to later events.
 */
package com.alibaba.android.dingtalkim.mgr.emotion;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ImAuthHelper;
import unnamed.ImMessageHelper;
import unnamed.TraceLogger2;

public class EmotionDownloader {


    private static final String TAG = EmotionDownloader.class.getSimpleName();

    private HashMap<String, Object> params;

    private StatusListener listener;

    /** 表情下载的地址 */
    private String url = null;
    /**
     * Current state, changed only by the task callbacks; it reaches downloaderData only when
     * getDownloaderData runs.
     */
    protected DownloadStatus status = DownloadStatus.Uninstall;


    public interface StatusListener {
        public void onStatusChanged(HashMap<String, Object> params, DownloaderData data);
    }

    /** 表情包下载任务 */
    private FileDownloaderTask task = null;

    /** 保存的路径 */
    private String storePath = null;

    /** 保存的文件名 */
    private String fileName = null;

    /**
     * The same instance goes to every listener call and is updated in place, so a listener that
     * keeps it sees later changes.
     */
    private DownloaderData downloaderData;


    public EmotionDownloader(String storePath, String fileName, String mediaId) {
        this.storePath = storePath;
        this.fileName = fileName;
        // url stays null when mediaId is not a media id URI, because getMediaUrl returns null
        // then.
        this.url = EmotionFileStruct.getMediaUrl(mediaId);
        downloaderData = new DownloaderData();
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void start() {
        // With no file name or folder there is no target, so the call is logged and returns; no
        // status change or listener call follows.
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(storePath)){
            TraceLogger2.logError("im","traceEmotion", "mFileName="+fileName+",mStorePath="+storePath);
            return;
        }

        File f = new File(storePath, fileName);
        // Any existing file at the target path is deleted before the download begins; a directory
        // with that name is left in place.
        if(f.exists() && f.isFile()){
            f.delete();
        }
        // Each start makes a new task, so a task stored here earlier is replaced and cancel no
        // longer reaches it.
        task = new FileDownloaderTask(taskListener);
        // The auth parameters for the custom emotion type are passed through addBizTypeExtension
        // and sent as request parameters, while getBizTypeExtension supplies the header map.
        Map<String, String> params = ImMessageHelper.INSTANCE.buildAuthParams("CUSTOM_EMOTION", null, null, null);
        ImAuthHelper.addBizTypeExtension(params);
        task.download(url, storePath, fileName, ImAuthHelper.getBizTypeExtension(), params);
    }


    /**
     * 取消下载任务
     */
    public void cancel() {
        // Before start this does nothing; after start the task sends onCancel, which sets Cancel
        // and notifies the listener.
        if (task != null) {
            task.cancel();
        }
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    /**
     * Moves the status from the last call into preStatus and stores the current one. For example,
     * Downloading then Installing gives preStatus Downloading and status Installing, while two
     * Downloading calls in a row leave both fields as Downloading.
     */
    public DownloaderData getDownloaderData(){
        if(downloaderData.preStatus != downloaderData.status){
            downloaderData.preStatus = downloaderData.status;
        }
        downloaderData.status = this.status;
        return downloaderData;
    }

    private FileDownloaderTask.TaskListener taskListener = new FileDownloaderTask.TaskListener() {
        @Override
        public void onStart() {
            // Init is only stored in status and no listener call is made here, so the next event's
            // status replaces it before any snapshot is taken.
            EmotionDownloader.this.setStatus(DownloadStatus.Init);
        }

        @Override
        public void onProgress(int progress, long length) {
            downloaderData.length = length;
            downloaderData.progress = progress;
            EmotionDownloader.this.setStatus(DownloadStatus.Downloading);
            if(listener != null){
                listener.onStatusChanged(params,getDownloaderData());
            }
        }

        @Override
        public void onSuccess(String downloadPath, String fileName) {
            downloaderData.fileDir = downloadPath;
            downloaderData.fileName = fileName;
            // A finished download is reported as Installing, not Installed; the file now sits at
            // downloadPath/fileName.
            EmotionDownloader.this.setStatus(DownloadStatus.Installing);
            if(listener != null){
                listener.onStatusChanged(params,getDownloaderData());
            }
        }

        @Override
        public void onError(FileDownloaderTask.DownloaderError error) {
            downloaderData.error = error;
            EmotionDownloader.this.setStatus(DownloadStatus.Error);
            if(listener != null){
                listener.onStatusChanged(params,getDownloaderData());
            }
        }

        @Override
        public void onCancel() {
            EmotionDownloader.this.setStatus(DownloadStatus.Cancel);
            if(listener != null){
                listener.onStatusChanged(params,getDownloaderData());
            }
        }
    };

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Each status carries a fixed int, so it can be stored as a number and turned back into a
     * status with getDownloadStatus.
     */
    public static enum DownloadStatus {
        Uninstall(0),          	//未安装
        Init(1),               	//初始化
        Downloading(2),        	//下载中
        Installing(3),         	//安装中
        Installed(4),             //已安装
        Cancel(5),                //取消安装
        Error(6),              	//下载错误
        Incomplete(7);          //安装未完成


        private int mStatus;

        private DownloadStatus(int status) {
            mStatus = status;
        }

        public int getValue(){
            return mStatus;
        }

        /**
         * Maps an int from getValue back to its status; for example, 3 gives Installing, and any
         * value outside 0 to 7 falls back to Uninstall.
         */
        public static DownloadStatus getDownloadStatus(int value){
            DownloadStatus status = Uninstall;
            switch (value) {
                case 0:
                    status = Uninstall;
                    break;
                case 1:
                    status = Init;
                    break;
                case 2:
                    status = Downloading;
                    break;
                case 3:
                    status = Installing;
                    break;
                case 4:
                    status = Installed;
                    break;
                case 5:
                    status = Cancel;
                    break;
                case 6:
                    status = Error;
                    break;
                case 7:
                    status = Incomplete;
                    break;
                default:
                    break;
            }
            return status;
        }
    }

    /**
     * Snapshot passed to listeners. length holds the downloaded byte count from the last progress
     * event, and preStatus is null until the first getDownloaderData call.
     */
    public static class DownloaderData{
        public long totalLength = -1;     /** 文件总长度 */
        public long length = 0;  //文件长度
        public int progress = 0;   //进度
        public String fileDir;    //文件保存路径
        public String fileName;    //文件名字
        public FileDownloaderTask.DownloaderError error;

        public DownloadStatus preStatus;//上一次的状态
        public DownloadStatus status = DownloadStatus.Uninstall;//当前的状态

        @Override
        public String toString() {
            return "DownloaderData [" +
                    "totalLength=" + totalLength +
                    ", length=" + length +
                    ", progress=" + progress +
                    ", fileDir=" + fileDir +
                    ", fileName=" + fileName +
                    ", error=" + error +
                    ", preStatus=" + preStatus +
                    ", mStatus=" + status +
                    "]";
        }
    }



    public static enum DownloadType{
        GIF,
        PNG,
        THUMNAIL,
        ZIP,
    }
}
