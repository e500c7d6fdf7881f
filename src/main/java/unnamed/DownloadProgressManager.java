/*
 * Keeps one lazily created instance that owns a non-cancelable notice dialog with a line progress
 * bar inside it. showDownloadDialog builds both on first use and resets the bar to 0.
 * updateProgress moves the bar while it exists. dismissDownloadDialog clears both and releases
 * them, so the next show builds them again with the Context it is given.
 */
package unnamed;

import android.content.Context;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.load.AULineProgressBar;

public class DownloadProgressManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static DownloadProgressManager instance = null;

    private AUNoticeDialog downloadDialog = null;

    private AULineProgressBar progressBar;

    public static DownloadProgressManager getInstance() {
        if (instance == null) {
            synchronized (DownloadProgressManager.class) {
                if (instance == null) {
                    instance = new DownloadProgressManager();
                }
            }
        }
        return instance;
    }


    /**
     * dismissDownloadDialog
     *
     * @param strResourceId strResourceId
     */
    public void dismissDownloadDialog(int strResourceId) {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar = null;
        }

        if (downloadDialog != null) {
            downloadDialog.cancel();
            downloadDialog = null;
        }
    }


    /**
     * 展示下载进度的blocker，blocker里面包括一个进度条
     * showDownloadDialog
     */
    public void showDownloadDialog(Context context) {

        // An existing bar and dialog are reused, so repeated show calls keep the Context from the
        // first call until a dismiss.
        if (progressBar == null) {
            progressBar = new AULineProgressBar(context);
        }
        if (downloadDialog == null) {
            downloadDialog = new AUNoticeDialog(context, "",
                    context.getString(UpgradeResourceIds.string.downloading), "", "", false, progressBar);
        }

        downloadDialog.setCancelable(false);
        progressBar.setProgress(0);
        downloadDialog.show();
    }


    /**
     * updateProgress
     */
    public void updateProgress(int progress) {
        // Calls made before show or after dismiss are ignored.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

}
