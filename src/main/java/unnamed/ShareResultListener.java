/*
 * Shows a toast for the outcome of a share: success, target app not installed, or failure with the
 * code and message. Each result is logged first, then the toast is shown through runOnUiThread.
 */
package unnamed;

import android.app.Activity;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.PublicResources;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

import java.lang.ref.WeakReference;

public class ShareResultListener implements ShareService.ShareActionListener {

    /**
     * Weak, so a pending share callback doesn't keep a finished activity in memory; once it is
     * collected, only the log line is written.
     */
    private WeakReference<Activity> activityRef;

    public ShareResultListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onComplete(int shareResultCode) {
        LoggerFactory.getTraceLogger().debug("ShareListener", "onComplete: " + shareResultCode);
        final Activity activity = activityRef.get();
        if (activity != null) {
            // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
            // toast works from any callback thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AUToast.makeToast(activity, PublicResources.Toast_OK, activity.getString(R.string.string_share_success), 0).show();
                }
            });
        }
    }

    @Override
    public void onException(int shareResultCode, final ShareException e) {
        LoggerFactory.getTraceLogger().debug("ShareListener", "onException: " + e.getStatusCode() + ", " + e.getMessage());
        final Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int errorCode = e.getStatusCode();
                    // 1001: 分享目标应用未安装
                    if (1001 == errorCode) {
                        AUToast.makeToast(activity, PublicResources.Toast_Warn, activity.getString(R.string.string_share_app_not_installed), 0).show();
                    } else {
                        // Other codes show the generic failure text with the code and message on a
                        // new line.
                        AUToast.makeToast(activity, PublicResources.Toast_False, activity.getString(R.string.string_share_failed) + "\n" + errorCode + ", " + e.getMessage(), 0).show();
                    }
                }
            });
        }
    }
}
