/*
 * Receives upgrade-download callbacks and mirrors them in the UI with toasts and the
 * DownloadNotifier notification. For forced updates it also shows a progress dialog from
 * DownloadProgressManager. The activity is held weakly, and UI work is posted to its UI thread
 * except in onProgress. onPrepare creates the notification once, and the progress, finish and
 * failure calls rely on it.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.lang.ref.WeakReference;

public class UpgradeDownloadListener implements UpgradeDownloadCallback {
    /**
     * Weak so the listener does not keep the activity alive while a download runs.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Guards against repeated onPrepare calls creating the notification and dialog again.
     */
    private boolean started = false;

    private boolean forcedUpdate;

    public UpgradeDownloadListener(Activity context, ClientUpgradeRes clientUpgradeRes) {
        activityRef = new WeakReference<>(context);
        // A result status of 203 or 206 counts as a forced update, which shows the progress
        // dialog.
        forcedUpdate = clientUpgradeRes.resultStatus == 203 || clientUpgradeRes.resultStatus == 206;
    }

    @Override
    public void onLoadNotificationConfig(UpgradeDownloadRequest upgradeDownloadRequest) {
        // Turns off the library's own notification, since DownloadNotifier posts its own.
        upgradeDownloadRequest.setShowDefaultNotification(false);
    }

    @Override
    public void onPrepare(UpgradeDownloadRequest upgradeDownloadRequest) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onPrepare");

        if (!started) {
            final Activity upgradeActivity = activityRef.get();
            if (upgradeActivity != null) {
                upgradeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils3.showToast(upgradeActivity, upgradeActivity.getString(AppResources6.String.download_start_str));
                        // Must run before the notifier's progress, finish or error methods, which
                        // use the builder created here.
                        DownloadNotifier.getInstance(upgradeActivity).createNotification();

                        if (forcedUpdate) {
                            //显示对话框
                            DownloadProgressManager.getInstance().showDownloadDialog(upgradeActivity);
                        } else {
                            // For non-forced updates any open download dialog is closed.
                            DownloadProgressManager.getInstance().dismissDownloadDialog(-1);
                        }
                    }
                });
            }
            // Set even when the activity was already collected, so later onPrepare calls do
            // nothing.
            started = true;
        }
    }

    @Override
    public void onProgress(UpgradeDownloadRequest upgradeDownloadRequest, int process) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onProgress: " + process);
        final Activity upgradeActivity = activityRef.get();
        // Only forced updates show the dialog, so only they update it.
        if (upgradeActivity != null && forcedUpdate) {
            //强制更新需要更新dialog
            DownloadProgressManager.getInstance().updateProgress(process);
        }
        // Runs on whatever thread delivers the callback; the activity is only used if the notifier
        // singleton does not exist yet.
        DownloadNotifier.getInstance(upgradeActivity).updateProgress(process);
    }

    @Override
    public void onCancel(UpgradeDownloadRequest upgradeDownloadRequest) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onCancel");
        final Activity upgradeActivity = activityRef.get();
        if (upgradeActivity != null) {
            upgradeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A cancel closes the dialog and shows a warning toast but leaves the
                    // notification as it is.
                    DownloadProgressManager.getInstance().dismissDownloadDialog(-1);
                    AUToast.makeToast(upgradeActivity, R.drawable.toast_warn, upgradeActivity.getString(AppResources6.String.download_cancel), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onFinish(final UpgradeDownloadRequest upgradeDownloadRequest, final String savePath) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onFinish: " + savePath);
        final Activity upgradeActivity = activityRef.get();
        if (upgradeActivity != null) {
            upgradeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adds an install intent for savePath to the notification and removes its
                    // progress bar.
                    DownloadNotifier.getInstance(upgradeActivity).showCompleteNotification(savePath);

                    DownloadProgressManager.getInstance().dismissDownloadDialog(-1);

                    AUToast.makeToast(upgradeActivity, R.drawable.toast_ok, upgradeActivity.getString(AppResources6.String.download_finished), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    public void onFailed(UpgradeDownloadRequest upgradeDownloadRequest, final int errorCode, final String msg) {
        LoggerFactory.getTraceLogger().error("DownloadCallback", "onFailed: " + errorCode + ", " + msg);
        final Activity upgradeActivity = activityRef.get();
        if (upgradeActivity != null) {
            upgradeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title and text both become download_error_str; errorCode and msg appear
                    // only in the log.
                    DownloadNotifier.getInstance(upgradeActivity).showErrorNotification(upgradeActivity.getResources().getString(AppResources6.String.download_error_str));

                    DownloadProgressManager.getInstance().dismissDownloadDialog(-1);
                    AUToast.makeToast(upgradeActivity, R.drawable.toast_false, upgradeActivity.getString(AppResources6.String.download_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
