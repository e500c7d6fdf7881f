/*
 * Drives the upgrade UI. showCheckingProgress shows a spinner while a check runs, and
 * showUpgradeResult closes it and, unless the update is silent, shows a toast for one of five
 * known result strings. showUpgradeDialog offers the version in a ClientUpgradeRes and hands off
 * to UpgradeManager.startUpdate. showInstallDialog installs a downloaded APK after checking
 * storage permission and, on Android O and later, the install-packages permission, falling back to
 * showPermissionDialog. The progress dialog is the only state kept between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.taurus.kit.view.DialogUpdatePermission;
import com.alibaba.taurus.kit.view.DialogVersionUpdate;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class UpgradeDialogManager {


    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static UpgradeDialogManager instance = null;


    /**
     * Created by showCheckingProgress and released by showUpgradeResult, so a check after a result
     * builds a fresh dialog with the new Context.
     */
    private AUProgressDialog progressDialog;


    public static UpgradeDialogManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeDialogManager.class) {
                if (instance == null) {
                    instance = new UpgradeDialogManager();
                }
            }
        }
        return instance;
    }


    /**
     * 显示自定义的更新提示弹窗
     * showUpgradeDialog
     *
     * @param context          context
     * @param clientUpgradeRes uPgradeRes
     */
    public void showUpgradeDialog(Activity context, final ClientUpgradeRes clientUpgradeRes) {
        // Shows nothing when either argument is null.
        if (clientUpgradeRes == null || context == null) {
            return;
        }

        // A resultStatus of 203 or 206 makes the dialog forced; any other value gives
        // setForce(false).
        boolean isForce = clientUpgradeRes.resultStatus.intValue() == 203 ||
                clientUpgradeRes.resultStatus.intValue() == 206;
        DialogVersionUpdate.Builder builder = new DialogVersionUpdate.Builder(context);
        // String.format turns a null upgradeVersion into "Version null".
        builder.setTitle(UpgradeResourceIds.string.find_new_versions)
                .setMessage(String.format("Version %s", clientUpgradeRes.upgradeVersion))
                .setContent(clientUpgradeRes.guideMemo)
                .setForce(isForce)
                .setPositiveButton(UpgradeResourceIds.string.update_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Passes the same Activity and response that this method received on to
                        // UpgradeManager.
                        UpgradeManager.getInstance().startUpdate(context, clientUpgradeRes);
                    }
                }).setNegativeButton(UpgradeResourceIds.string.no_update_now_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        DialogVersionUpdate mDialogVersionUpdate = builder.create();
        // A forced dialog ignores the Back key and outside touches, so only its buttons can close
        // it.
        mDialogVersionUpdate.setCancelable(isForce ? false : true);
        mDialogVersionUpdate.show();
    }


    /**
     * 显示安装弹窗
     *
     * @param context      context
     * @param isMandatory  isMandatory
     * @param downloadPath downloadPath
     */
    public void showInstallDialog(final Context context, boolean isMandatory, String downloadPath) {
        final String apkPath = downloadPath;
        // A mandatory install gets an empty cancel label and false as the last argument, and
        // cannot be cancelled either.
        AUNoticeDialog mInstallDialog = new AUNoticeDialog(
                context,
                context.getString(UpgradeResourceIds.string.install_new),
                "",
                context.getString(UpgradeResourceIds.string.install),
                isMandatory ? "" : context.getString(UpgradeResourceIds.string.cancel),
                !isMandatory);
        mInstallDialog.setCancelable(!isMandatory);
        mInstallDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                // Without storage permission, the tap only requests it and installs nothing.
                if (StoragePermissionHelper.hasStoragePermission(context)) {
                    // canRequestPackageInstalls exists from API 26; on older versions no
                    // install-source check is made and the APK is installed directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                        if (haveInstallPermission) {
                            UpdateUtils.installApk(apkPath);
                        } else {
                            // Goes through getInstance, which is the same singleton as this.
                            UpgradeDialogManager.getInstance().showPermissionDialog(context, apkPath);
                        }

                    } else {
                        UpdateUtils.installApk(apkPath);

                    }
                } else {
                    StoragePermissionHelper.requestStoragePermission(context);
                }
            }
        });

        mInstallDialog.show();
    }

    /**
     * 显示检查更新进度提示弹窗
     * showCheckingProgress
     *
     * @param context context
     */
    public void showCheckingProgress(Context context) {
        // The message and outside-touch setting are applied only at creation, and a reused dialog
        // keeps the Context of its first call.
        if (progressDialog == null) {
            progressDialog = new AUProgressDialog(context);
            progressDialog.setMessage(context.getString(UpgradeResourceIds.string.checking_upgrade));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * 关闭检查更新进度弹窗，非静默时按结果资源id弹出对应toast
     * showUpgradeResult
     *
     * @param context        context
     * @param strResourceId  strResourceId
     * @param isSilentUpdate isSilentUpdate
     */
    public void showUpgradeResult(Context context, int strResourceId, boolean isSilentUpdate) {
        // The spinner is closed before the silent check, so silent checks remove it too.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (!isSilentUpdate) {
            // Matched by resource id, and an id outside these five shows no toast. The warn icon
            // is used for updating and interval results, the false icon for exception and invalid
            // data, and the ok icon for no new version.
            if (strResourceId == UpgradeResourceIds.string.warning_updating) {
                AUToast.makeToast(
                        context,
                        R.drawable.toast_warn,
                        context.getString(UpgradeResourceIds.string.warning_updating),
                        Toast.LENGTH_SHORT).show();
            } else if (strResourceId == UpgradeResourceIds.string.upgrade_exception) {
                AUToast.makeToast(
                        context,
                        R.drawable.toast_false,
                        context.getString(UpgradeResourceIds.string.upgrade_exception),
                        Toast.LENGTH_SHORT).show();
            } else if (strResourceId == UpgradeResourceIds.string.data_invalid) {
                AUToast.makeToast(
                        context,
                        R.drawable.toast_false,
                        context.getString(UpgradeResourceIds.string.data_invalid),
                        Toast.LENGTH_SHORT).show();
            } else if (strResourceId == UpgradeResourceIds.string.has_no_new_version) {
                AUToast.makeToast(
                        context,
                        R.drawable.toast_ok,
                        context.getString(UpgradeResourceIds.string.has_no_new_version),
                        Toast.LENGTH_SHORT).show();
            } else if (strResourceId == UpgradeResourceIds.string.upgrade_less_than_interval) {
                AUToast.makeToast(
                        context,
                        R.drawable.toast_warn,
                        context.getString(UpgradeResourceIds.string.upgrade_less_than_interval),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showPermissionDialog(Context context, final String downloadPath) {
        // Callers must pass an Activity, because the settings screen is opened from one.
        final Activity activity = (Activity) context;
        if (activity != null) {
            DialogUpdatePermission permissionUpdate = new DialogUpdatePermission.Builder(context)
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This path opens the install-permission settings and installs
                            // nothing.
                            PermissionSettings.openInstallPermissionSettings(activity);
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Declining the permission still attempts to install the APK at
                            // downloadPath.
                            UpdateUtils.installApk(downloadPath);
                        }
                    }).create();
            permissionUpdate.show();
        }
    }


}
