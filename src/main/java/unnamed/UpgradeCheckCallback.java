package unnamed;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.UpgradeCallback;

/**
 * Shows the progress and outcome of an update check started by UpgradeManager.checkUpdate: a
 * silent check shows nothing unless a new version is found, which offers the update dialog.
 */
public class UpgradeCheckCallback implements UpgradeCallback {
    private final Activity activity;
    private final boolean isSilence;

    public UpgradeCheckCallback(Activity activity, boolean isSilence) {
        this.activity = activity;
        this.isSilence = isSilence;
    }

    @Override
    public void onStartCheck() {
        if (!isSilence) {
            UpgradeDialogManager.getInstance().showCheckingProgress(activity);
        }
    }

    @Override
    public void onNewVersion(ClientUpgradeRes res) {
        UpgradeDialogManager.getInstance().showUpgradeResult(activity, 0, isSilence);
        UpgradeDialogManager.getInstance().showUpgradeDialog(activity, res);
    }

    @Override
    public void onNoNewVersion() {
        UpgradeDialogManager.getInstance().showUpgradeResult(activity,
                UpgradeResourceIds.string.has_no_new_version, isSilence);
    }

    @Override
    public void onException(String message) {
        UpgradeDialogManager.getInstance().showUpgradeResult(activity,
                UpgradeResourceIds.string.upgrade_exception, isSilence);
    }
}
