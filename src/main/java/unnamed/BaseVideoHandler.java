/*
 * Forms the shared base for video handlers that a playback screen drives: subclasses decide
 * playability, thumbnails, menus and play, and report back through PlayCallback. Every notify
 * method posts to one Handler on the main looper, so callbacks run on the UI thread whatever
 * thread calls them, and the callback field is read only when the posted task runs. The base also
 * supplies a gallery-save flow that shows a loading indicator and reports by toast, and a metadata
 * probe that guesses whether a local video is landscape, falling back to a caller default.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;

import java.io.File;

/**
 * 本地预览、播放视频抽象处理类
 */
public abstract class BaseVideoHandler {

    /**
     * Bound to the main looper so posted notifications reach the callback on the UI thread; all
     * notify methods share this one Handler, so their posts run in the order they were made.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 控制弹窗dialog显示与隐藏等交互
     */
    public interface PlayCallback {
        void onReady();
        void onError(String errorCode, String errorMsg);
        /**
         * InnerVideoHandler passes its video url, which it treats as a local file path, and a null
         * title here.
         */
        void onSuccess(String videoLocalPath, String title);
        void onComplete();
        void onOpenOtherApp();
    }

    /**
     * Set by setCallback and read only inside the posted tasks; InnerVideoHandler.release sets it
     * to null, which turns notifications that are still pending into no-ops.
     */
    protected PlayCallback callback;


    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    protected void notifyReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted: a callback cleared between
                // post and run receives nothing.
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }

    protected void notifySuccess(final String localPath, final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(localPath, title);
                }
            }
        });
    }

    protected void notifyError(final String errorCode, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    protected void notifyComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 加载封面
     */
    public abstract void loadThumbnail(ImageView thumbView);

    /**
     * 点击播放视频
     */
    public abstract void play();

    /**
     * 点击保存视频菜单
     */
    public abstract void showMenu(View anchorView);

    /**
     * 处理视频事件: 播放完成、加载失败等
     */
    public void onPlayerEvent(int what, int extra) {

    }

    /**
     * 是否播放有效播放源 (视频已下载、文件存在、打开字节流)
     */
    public abstract boolean isPlayable();

    /**
     * 是否能保存视频
     */
    public boolean canSaveVideo(){
        return false;
    }

    /**
     * 是否显示控制条
     */
    public boolean isControlsVisible() {
        return true;
    }

    /**
     * 是否支持横屏
     */
    public boolean isLandscapeDefault() {
        return false;
    }

    /**
     * 释放资源
     */
    public abstract void release();

    public abstract VideoPlayInfo getPlayInfo();

    public abstract void onMenuClick(View view);

    /**
     * Reads the video switch from the IM config on every call, so a config change takes effect at
     * the next check.
     */
    protected boolean isVideoEnabled() {
        return IMInterface.getInterfaceImpl().getConfigModel().videoSetting.enabled;
    }

    /**
     * 保存视频到本地相册
     */
    protected void saveVideoToPhone(final DingtalkBaseActivity activity, String videoAbsPath) {
        // Missing input ends with the not-downloaded toast and no loading indicator, because
        // showDefaultLoading is reached only after these checks.
        if (activity == null || TextUtils.isEmpty(videoAbsPath)) {
                ToastUtils5.showToast(R.string.dt_save_video_fail_no_download);
            return;
        }
        File videoFile = new File(videoAbsPath);
        // A missing file or a directory at the path both count as not downloaded.
        if (!videoFile.exists() || !videoFile.isFile()) {
            ToastUtils5.showToast(R.string.dt_save_video_fail_no_download);
            return;
        }
        // Both outcome methods dismiss the loading indicator shown below; a non-empty path from
        // saveVideoToGallery is success and appears in the toast, while an empty path or an
        // exception gives the failure toast.
        DataListener2<String> listener = ArtifactLocator.newCallback(new DataListener2<String>() {
                    @Override
                    public void onDataReceived(String finalVideoPath) {
                        activity.dismissLoading();
                        if (!TextUtils.isEmpty(finalVideoPath)) {
                            ToastUtils5.showToast(activity.getString(R.string.dt_im_video_save_success, finalVideoPath));
                        } else {
                            ToastUtils5.showToast(R.string.dt_im_video_save_fail);
                        }
                    }

                    @Override
                    public void onException(String code, String msg) {
                        activity.dismissLoading();
                        ToastUtils5.showToast(R.string.dt_im_video_save_fail);
                    }

                    @Override
                    public void onProgress(Object object, int progress) {

                    }

                }, DataListener2.class,activity);
        // Shown before the save starts; the listener above is what dismisses it.
        activity.showDefaultLoading();

        VideoHelper.saveVideoToGallery(activity, videoAbsPath, listener);
    }


    /**
     * Returns true when the video as displayed is wider than tall, using width, height and
     * rotation from the file's metadata; an empty path, a missing or oversized file, or unreadable
     * sizes return defValue. The retriever runs synchronously, so the calling thread waits for it.
     */
    protected final boolean detectLandscape(String localVideoPath, boolean defValue){
        if (TextUtils.isEmpty(localVideoPath)) {
            return defValue;
        }

        final int maxSizeMB = 50;//最多检测50M以下的
        final int maxSizeKB = maxSizeMB * 1024;
        // 50 * 1024 * 1024 = 52,428,800 bytes; a larger file is not probed and yields defValue.
        final int maxSize = maxSizeKB * 1024;
        File localVideoFile = new File(localVideoPath);
        if (!localVideoFile.exists() || !localVideoFile.isFile()) {
            return defValue;
        }
        if (localVideoFile.length() > maxSize) {
            return defValue;
        }

        int videoHeight = 0;
        int videoWidth = 0;
        int videoRotation = 0;
        long ts = System.currentTimeMillis();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localVideoPath);

            String videoHeightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoHeight = NumberParser.parseInt(videoHeightStr);

            String videoWidthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoWidth = NumberParser.parseInt(videoWidthStr);

            // Rotation is read only when ToastUtils5.isSdkAtLeast passes for JELLY_BEAN_MR1;
            // otherwise videoRotation stays 0 and width against height decides alone.
            if (ToastUtils5.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {

                String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                videoRotation = NumberParser.parseInt(rotationStr);
            }
        } catch (Exception e) {
            // An exception in the try leaves every value not yet read at 0, which the size check
            // below turns into defValue.
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed on both paths; a failure while
                // releasing is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long consume = (System.currentTimeMillis() - ts);
        // Logs file size, extension and probe time in milliseconds for every file that reached the
        // probe.
        TraceLogger2.logError("im", null, TextHelper.concat(
                "[BaseVideoHandler] size:", String.valueOf(localVideoFile.length())
                , ",format:",FileUtils4.getFileExtension(localVideoPath)
                 ,",consumes:"
                , String.valueOf(consume)));

        if (videoHeight <= 0 || videoWidth <= 0) {
            return defValue;
        }

        // A 90 or 270 degree rotation swaps the displayed axes: 1920x1080 stored with rotation 90
        // gives 1920 < 1080, false; with rotation 0 it gives 1920 > 1080, true. A square video
        // gives false either way.
        if (videoRotation == 90 || videoRotation == 270) {
            return videoWidth < videoHeight;
        }
        return videoWidth > videoHeight;
    }
}
