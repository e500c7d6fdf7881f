/*
 * Downloads a document into the app's files directory and hands it to the document service for
 * preview, or previews an already saved non-empty copy straight away. openDocument posts a delayed
 * task that shows a progress dialog if the download is still running after one second. That dialog
 * creates a DownloadProgressHandler, which the download listener feeds with percent messages. The
 * cancelled flag is shared between the dialog's cancel button and the success listener, and it
 * stops the preview without stopping the download. The preview also opens only when the calling
 * activity is the top activity of the running task.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.taurus.docinterface.Document;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 文件预览辅助类
 */
public class DocumentPreviewHelper {

    /**
     * Set by the dialog's cancel button and read in the download success listener; volatile so the
     * listener sees the write on whichever thread it runs.
     */
    private volatile boolean cancelled;
    /**
     * Null until the progress dialog is shown, so progress messages sent before then are dropped;
     * it holds the handler of the most recently shown dialog.
     */
    private DownloadProgressHandler progressHandler;

    /**
     * 打开文档
     * @param url 文档下载链接
     * @param fileName 文档名称
     */
    public void openDocument(Activity context, String url, String fileName, final DownloadCallback callback) {
        // Reset on each call so a cancel from an earlier download does not block this preview.
        cancelled = false;
        File saveDir = AppRuntime.getApplication().getFilesDir();
        File saveFile = new File(saveDir, fileName);
        // A zero-length file counts as missing and is downloaded again, while the existing-file
        // branch calls neither callback method.
        if (!saveFile.exists() || saveFile.length() <= 0L) {
            // 如果1秒后还没有下载完成，显示进度框
            Runnable showDownloadProgressDialog = () -> {
                if (!context.isFinishing() && !context.isDestroyed()) {
                    showDownloadProgress(context);
                }
            };
            // Removed in both onSuccess and onFailure, so a download that ends within one second
            // never shows the dialog.
            TaskExecutor.getMainHandler().postDelayed(showDownloadProgressDialog, 1000);
            // 1. 下载文件
            DownloadManager3.getInstance().download(url, saveDir.getAbsolutePath(), fileName, new DownloadManager3.DownloadListener2() {

                @Override
                public void onSuccess(int id, String path) {
                    TaskExecutor.getMainHandler().removeCallbacks(showDownloadProgressDialog);
                    if (progressHandler != null) {
                        // A value of 100 fills the bar, sets the text to 100% and dismisses the
                        // dialog.
                        progressHandler.sendMessage(Message.obtain(progressHandler, 100));
                    }
                    if (callback != null) {
                        callback.onDownloadSuccess();
                    }
                    // activity在前台才预览文件，否则不预览
                    if (isActivityOnTop(context) && !cancelled) {
                        Document document = new Document();
                        document.filePath = path;
                        GovDocManager.getInstance().getService().open(context, document);
                    }
                }

                @Override
                public void onFailure(int id, int errorCode, String errorMsg) {
                    TaskExecutor.getMainHandler().removeCallbacks(showDownloadProgressDialog);
                    if (callback != null) {
                        callback.onDownloadError(String.valueOf(errorCode), errorMsg);
                    }
                    LogUtil.logError("DOCUMENT", "DocumentPreviewHelper", "downloadAndDecrypt failed, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                    if (progressHandler != null) {
                        // A value of -1 dismisses the dialog without touching the bar or text.
                        progressHandler.sendMessage(Message.obtain(progressHandler, -1));
                    }
                }

                @Override
                public void onProgress(int id, long pos, long total) {
                    if (progressHandler != null) {
                        // Rounds the percentage to the nearest integer: pos 37 of total 200 gives
                        // 18.5 + 0.5 = 19.
                        progressHandler.sendMessage(Message.obtain(progressHandler, (int)((float) pos*100/total+0.5f)));
                    }
                }

            });
        } else {
            // 直接预览
            Document document = new Document();
            document.filePath = saveFile.getAbsolutePath();
            GovDocManager.getInstance().getService().open(context, document);
        }
    }

    /**
     * 显示下载进度框
     */
    private void showDownloadProgress(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("文件下载中...")
                .setView(R.layout.document_download_progress_bar)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    // Only sets the flag; the download keeps running and still reports success or
                    // failure to the callback.
                    cancelled = true;
                });
        AlertDialog downloadProgressDialog = builder.create();
        downloadProgressDialog.show();
        // Built after show(), once the dialog's layout views exist for the handler to look up.
        progressHandler = new DownloadProgressHandler(downloadProgressDialog);
    }

    /**
     * 当前activity是否在前台，即用户是否能够看到当前界面
     */
    private boolean isActivityOnTop(Activity context) {
        boolean isActivityOnTop = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) AppRuntime.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Asks for a single task. The activity counts as on top only if its component
                // equals that task's top activity, so a null context or any other activity
                // covering it yields false.
                List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
                if (taskInfos.size() > 0) {
                    ActivityManager.RunningTaskInfo topTaskInfo = taskInfos.get(0);
                    ComponentName topActivity = topTaskInfo.topActivity;
                    isActivityOnTop = context.getComponentName().equals(topActivity);
                }
            }
        }
        return isActivityOnTop;
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback {
        void onDownloadSuccess();
        void onDownloadError(String resCode, String resInfo);
    }

    /**
     * 处理下载进度显示的handler
     */
    static class DownloadProgressHandler extends Handler {
        private WeakReference<ProgressBar> progressBarRef;
        private WeakReference<TextView> progressTextRef;
        private WeakReference<AlertDialog> dialogRef;

        /**
         * Holds the views and the dialog weakly, so queued messages do not keep a closed dialog
         * alive.
         */
        DownloadProgressHandler(AlertDialog dialog) {
            progressBarRef = new WeakReference<>(dialog.findViewById(R.id.download_progress_bar));
            progressTextRef = new WeakReference<>(dialog.findViewById(R.id.download_progress));
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages that arrive after the dialog is dismissed or collected are ignored.
            if (dialogRef.get() != null && dialogRef.get().isShowing()) {
                switch (msg.what) {
                    case -1:
                        dialogRef.get().dismiss();
                        break;
                    default:
                        // Values of 0 or below are not applied to the bar, though the text still
                        // shows them, for example 0%.
                        if (progressBarRef.get() != null && msg.what > 0) {
                            progressBarRef.get().setProgress(msg.what);
                        }
                        if (progressTextRef.get() != null) {
                            progressTextRef.get().setText(String.format("%d%%", msg.what));
                        }
                        if (msg.what == 100) {
                            dialogRef.get().dismiss();
                        }
                }
            }
        }
    }

}
