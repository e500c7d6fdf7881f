/*
 * Process-wide singleton wrapping MPUpgrade. init must run first: it creates MPUpgrade and, when
 * no download path is set, points it at an app-specific external files folder and records that as
 * apkPath. checkUpdate registers an UpgradeCheckCallback and starts a version check. startUpdate
 * downloads the given response, with UpgradeDownloadListener reporting progress. Both do nothing
 * before init.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;

import java.io.File;

/**
 * 应用升级管理
 *
 */

public class UpgradeManager {
    /**
     * Volatile is required by the double-checked locking in getInstance.
     */
    private static volatile UpgradeManager instance;

    private Context appContext;

    /**
     * Set only by init when the download path was empty, or through setApkPath; otherwise null.
     */
    private String apkPath;

    public void setApkPath(String path) {
        this.apkPath = path;
    }

    public String getApkPath() {
        return apkPath;
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    protected MPUpgrade mpUpgrade;

    public void init(Context context) {
        appContext = context.getApplicationContext();

        mpUpgrade = new MPUpgrade();

        // A download path MPUpgrade already reports is kept; only an empty one is filled.
        if (TextUtils.isEmpty(mpUpgrade.getDownloadPath())) {
            File dir = context.getExternalFilesDir(context.getString(AppResources6.String.filedir_name_str));
            mpUpgrade.setDownloadPath(dir.getAbsolutePath());
            setApkPath(dir.getAbsolutePath());
        }

    }

    /**
     * 检查更新
     */
    public void checkUpdate(Activity mActivity, boolean isSilence) {
        if (mpUpgrade != null) {
            // The callback is replaced on each call, so only the latest activity and isSilence are
            // used.
            mpUpgrade.setUpgradeCallback(new UpgradeCheckCallback(mActivity, isSilence));
            mpUpgrade.checkNewVersion(mActivity);
        }

    }

    public void startUpdate(Activity mActivity, final ClientUpgradeRes versionUpgradeRes) {

        if (mpUpgrade != null) {

            // needForceExit returns false and doForceExit does nothing, so the library is never
            // asked to exit the app.
            mpUpgrade.setForceExitCallback(new UpgradeForceExitCallback() {
                @Override
                public boolean needForceExit(boolean isForce, MicroApplicationContext microApplicationContext) {
                    return false;
                }

                @Override
                public void doForceExit(boolean isForce, MicroApplicationContext microApplicationContext) {

                }
            });

            // A new listener per update takes the forced flag from this response and holds the
            // activity weakly.
            mpUpgrade.update(versionUpgradeRes, new UpgradeDownloadListener(mActivity, versionUpgradeRes));
        }
    }
}
