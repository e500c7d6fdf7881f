/*
 * Checks a downloaded temporary APK against the hash the server supplied, then installs it. The
 * base task hashes the temp file in the background and passes the result to onPostExecute. If the
 * hashes differ, the temp file is deleted, a toast is shown and the listener gets status 108. If
 * they match, the app is installed at once when the international restriction flag is set.
 * Otherwise a new thread moves the temp file to its final location, reports status 105, installs
 * the app and sends status 6.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.service.AppDownloadService;

import java.io.File;

public class AppInstallTask extends FileHashTask {
    /**
     * Expected hash from the server; an empty or null value never matches, so such a download is
     * always rejected.
     */
    private String serverHash;
    AppInfo appInfo;
    AppDownloadService.AppDownloadListener callback;
    File downloadFile;
    File tempApkFile;
    static final String TAG = AppInstallTask.class.getSimpleName();


    public AppInstallTask(Context mContext, File downloadFile, File tempApkFile, String fileHash, AppInfo appInfo, AppDownloadService.AppDownloadListener callback) {
        super();
        this.context = mContext;
        this.tempApkFile = tempApkFile;
        this.downloadFile = downloadFile;
        // The base class hashes whatever is in file, so the temp file is checked here, not the
        // final download location.
        this.file = this.tempApkFile;
        this.serverHash = fileHash;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The background hash result; it is an empty string when the temp file is missing or could
        // not be read, which then counts as a mismatch.
        String localHash = (String) o;
        Logger8.info(TAG, "========server file hash=======" + serverHash + "      local file hash: " + localHash);
        // Returns before any logging of outcome, deletion or callback, so the listener hears
        // nothing in this case.
        if (context == null || appInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(serverHash) || !serverHash.equals(localHash)) {
            Logger8.info(TAG, "====下载到本地的fileHash与服务器端的fileHash不一致，删除文件，弹出提示====");
            // The toast and the 108 callback happen only when the temp file still exists; if it is
            // already gone, nothing is reported.
            if (tempApkFile != null && tempApkFile.exists()) {
                boolean b = tempApkFile.delete();
                Logger8.info(TAG, "====temp file delete result====" + b);
                ToastUtil3.showToast(context, context.getString(ResourceIds13.StringRes2.obvivex_app_download_app_exception));
                if (callback != null) {
                    callback.onStatusChanged(108, appInfo.appId + "");
                }
            }

        } else {
            boolean aosp = EmmInternal.isInternationalRestricted();
            if (aosp) {
                // In this branch the temp file is not moved, and no 105 callback is sent before
                // install.
                AppUtil.prepareAndInstallApp(context.getApplicationContext(), appInfo);
                AppUtil.sendAppStatusSync(context.getApplicationContext(), appInfo.appId + "", 6);
            } else {
                Logger8.info(TAG, "====moveAndInstallApp====mTempApkFile:" + tempApkFile.getAbsolutePath() + "   mDownloadFile: " + downloadFile.getAbsolutePath());
                // The move runs off the thread that calls onPostExecute, and the listener callback
                // is therefore invoked from this new thread.
                new Thread(new Runnable() {
                    public void run() {
                        boolean flag = FileUtil3.moveFile(tempApkFile, downloadFile);
                        Logger8.info(TAG, "====拷贝完成，回调下载完成的状态，开始安装，上报下载成功的状态====");
                        // If the move fails, nothing is reported and no install or status sync
                        // happens.
                        if (flag) {
                            if (callback != null) {
                                callback.onStatusChanged(105, appInfo.appId + "");
                            }
                            AppUtil.prepareAndInstallApp(context.getApplicationContext(), appInfo);
                            AppUtil.sendAppStatusSync(context.getApplicationContext(), appInfo.appId + "", 6);
                        }

                    }
                }).start();
            }
        }
    }
}
