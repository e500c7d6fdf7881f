/*
 * Opens a document, downloading it first when it is not already in the app's files directory. A
 * download-progress dialog is scheduled one second after the download starts, so fast downloads
 * never show it, and the posted runnable is removed when the download ends. Download progress is
 * passed as Message.what values to ProgressHandler, which updates and finally dismisses the
 * dialog; -1 means dismiss on failure. The progressHandler and cancelled fields are shared between
 * the dialog and the download listener, and a finished download is opened only if the caller's
 * activity is still on top and the user did not cancel.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.taurus.docinterface.Document;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class DocumentPreviewHelper2{
    /**
     * Stays null until the delayed dialog is shown, so progress messages from the first second are
     * dropped; it is not cleared after a download.
     */
    private ProgressHandler progressHandler;
    /**
     * Set by the dialog's cancel button and read from the download callbacks, hence volatile.
     */
    private volatile boolean cancelled;

    public interface DownloadCallback{
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);
    }


    /**
     * Holds the dialog's views weakly so pending messages do not keep a closed dialog alive.
     */
    static class ProgressHandler extends Handler{
        private WeakReference<ProgressBar> progressBarRef;
        private WeakReference<TextView> progressTextRef;
        private WeakReference<AlertDialog> dialogRef;

        ProgressHandler(AlertDialog alertDialog) {
            super();
            progressBarRef = new WeakReference<>(alertDialog.findViewById(ResourceIds12.ViewIds.download_progress_bar));
            progressTextRef = new WeakReference<>(alertDialog.findViewById(ResourceIds12.ViewIds.download_progress));
            dialogRef = new WeakReference<>(alertDialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages are dropped once the dialog has been collected or is no longer showing, for
            // example after the user cancels.
            if (dialogRef.get() == null || !dialogRef.get().isShowing()) {
                return;
            }
            switch (msg.what) {
                case -1:
                    dialogRef.get().dismiss();
                    break;

                default:
                    int progress = msg.what;
                    // A progress of 0 leaves the bar untouched but the text still shows 0%.
                    if (progressBarRef.get() != null && progress > 0) {
                        progressBarRef.get().setProgress(progress);
                    }
                    if (progressTextRef.get() != null) {
                        progressTextRef.get().setText(String.format("%d%%", progress));
                    }
                    // Reaching 100 closes the dialog, which is also how a completed download
                    // removes it.
                    if (progress == 100) {
                        dialogRef.get().dismiss();
                    }
            }
        }
    }


    /**
     * @param fileUrl   download url
     * @param fileName  file name
     * @param callback  callback
     */
    public void openDocument(final Activity context, String fileUrl, final String fileName, final DownloadCallback callback){
        // Resets the flag because one helper instance may open several documents in turn.
        cancelled = false;
        // 1. check whether the document already existed, if so, open it directly
        final File folder = AppRuntime.getApplication().getFilesDir();
        final File file = new File(folder, fileName);
        // A cached non-empty file is opened directly; in this path the callback is never invoked.
        if(file.exists() && file.length() > 0){
            // open the file
            Document doc = new Document();
            doc.filePath = file.getAbsolutePath();
            GovDocManager.getInstance().getService().open(context, doc);
            return;
        }

        // 2. show dialog (delayed 1000ms delay)
        final Runnable showDownloadProgressRunnable = new Runnable() {
            @Override
            public void run() {
                showDownloadDialog(context);
            }
        };
        // The dialog appears only if the download is still running after 1000 ms.
        TaskExecutor.getMainHandler().postDelayed(showDownloadProgressRunnable, 1000);

        // 3. download
        DownloadManager3.getInstance().download(fileUrl, folder.getAbsolutePath(), fileName, new DownloadManager3.DownloadListener2() {
            @Override
            public void onSuccess(int statusCode, String filePath) {
                // Removing the runnable stops a dialog from appearing after the download already
                // finished.
                TaskExecutor.getMainHandler().removeCallbacks(showDownloadProgressRunnable);

                if(progressHandler != null){
                    progressHandler.sendMessage(Message.obtain(progressHandler, 100));
                }

                if (callback != null) {
                    // The callback reports success even when the document is then not opened.
                    callback.onSuccess();
                }

                // The file is kept but not opened when the user cancelled or the calling activity
                // is no longer in front.
                if(!isActivityOnTop(context) || cancelled){
                    return;
                }

                // open the document
                Document doc = new Document();
                doc.filePath = filePath;
                GovDocManager.getInstance().getService().open(context, doc);
            }

            @Override
            public void onFailure(int statusCode, final int errorCode, final String errorMsg) {
                TaskExecutor.getMainHandler().removeCallbacks(showDownloadProgressRunnable);

                if(callback != null){
                    callback.onFailure(String.valueOf(errorCode), errorMsg);
                }
                LogUtil.logError("DOCUMENT", "DocumentPreviewHelper", "downloadAndDecrypt failed, errorCode:" + errorCode +", errorMsg:" + errorMsg);
                if(progressHandler != null){
                    progressHandler.sendMessage(Message.obtain(progressHandler, -1));
                }
            }

            @Override
            public void onProgress(int statusCode, long current, long total) {
                if(progressHandler != null){
                    // Rounds to the nearest percent: 1 of 3 bytes gives 33.3 plus 0.5, cast to 33,
                    // and 2 of 3 gives 67.
                    int progress = (int) ((float)current * 100f / total + 0.5f);
                    progressHandler.sendMessage(Message.obtain(progressHandler, progress));
                }
            }
        });
    }

    /**
     * show download progress dialog
     */
    private void showDownloadDialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("文件下载中...")
                .setView(ResourceIds12.LayoutIds.document_download_progress_bar)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling only closes the dialog and sets the flag; the download itself
                        // continues.
                        cancelled = true;
                    }
                });
        AlertDialog downloadProgressDialog = builder.create();
        downloadProgressDialog.show();
        // Built after show() so the dialog's progress bar and text views can be found.
        progressHandler = new DocumentPreviewHelper2.ProgressHandler(downloadProgressDialog);
    }


    /**
     * Compares the activity's component with the top activity of the most recent running task;
     * false for a null activity or when no task info is returned.
     */
    private boolean isActivityOnTop(Activity activity) {
        boolean result = false;
        if (activity != null) {
            ActivityManager am = (ActivityManager) AppRuntime.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
                if (runningTaskInfos.size() > 0){
                    ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
                    result = activity.getComponentName().equals(runningTaskInfo.topActivity);
                }
            }
        }
        return result;
    }
}
