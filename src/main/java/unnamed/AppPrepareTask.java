/*
 * Works out where an app's package file should live, then either installs the local copy or hands
 * the app to the download service. onPreExecute runs before the background hash and fills in the
 * file type, directory and file name on appInfo, creates the directory and points file at the
 * target. The base class then hashes that file. onPostExecute compares the result with
 * appInfo.fileHash, and the outcome decides between a service start and a direct install.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.service.AppDownloadService;

import java.io.File;

/**
 * 检测本地文件时候与服务器返回 的文件一致，如 果不一致，进入下载界面下载。
 *
 * 如果一致，直接弹出安装
 */
public class AppPrepareTask extends FileHashTask {
    private static final String TAG = AppPrepareTask.class.getSimpleName();
    /**
     * Passed through unchanged to the download service as the isUpdate extra.
     */
    private boolean isUpdate;

    private AppInfo appInfo;

    public AppPrepareTask(Context context, AppInfo appInfo, boolean isUpdate) {
        super();
        this.appInfo = appInfo;
        this.context = context;
        this.isUpdate = isUpdate;
    }

    @Override
    protected void onPreExecute() {
        if (appInfo != null) {
            // Any non-empty package name forces type 1, so such an app maps to DOWNLOAD_DIR even
            // if the server sent another type.
            if (!TextUtils.isEmpty(appInfo.packageName)) {
                appInfo.fileType = 1;
            }
            String path;
            // Type 2 maps to PROFILE_DIR, 1 to DOWNLOAD_DIR and 3 to VPP_DIR; any other value,
            // including 0, falls to OTHER_DIR.
            if (appInfo.fileType == 2) {
                path = StoragePaths.PROFILE_DIR;
            } else if (appInfo.fileType == 1) {
                path = StoragePaths.DOWNLOAD_DIR;
            } else if (appInfo.fileType == 3) {
                path = StoragePaths.VPP_DIR;
            } else {
                path = StoragePaths.OTHER_DIR;
            }

            // Path and name from the caller win, and defaults only fill empty fields; they are
            // written back into appInfo so the service sees the same location.
            if (TextUtils.isEmpty(appInfo.filePath)) {
                appInfo.filePath = path;
            }
            if (TextUtils.isEmpty(appInfo.fileName)) {
                appInfo.fileName = AppUtil.buildApkFileName(String.valueOf(appInfo.appId), appInfo.versionCode, appInfo.packageName, appInfo.url, appInfo.fileType);
            }
            File filePath = new File(appInfo.filePath);
            // The mkdirs result is ignored; if it fails, the file cannot exist, the hash comes
            // back empty and a download is started.
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }

            // Must be set here because doInBackground hashes file; if appInfo is null, file stays
            // null and the hash is an empty string.
            file = new File(filePath, appInfo.fileName);

        }
    }

    @Override
    protected void onPostExecute(Object o) {
        String fileHash = (String) o;
        if (appInfo == null || context == null) {
            return;
        }
        // Downloads unless the local hash is non-empty and equal to the server hash; a missing
        // file gives an empty hash and so always triggers a download.
        boolean isNeedDownload = !(!TextUtils.isEmpty(fileHash) && fileHash.equals(appInfo.fileHash));
        if (isNeedDownload) {
            Intent intent = new Intent(context, AppDownloadService.class);
            intent.putExtra("appInfo", appInfo);
            intent.putExtra("action", 1);
            intent.putExtra("isUpdate", isUpdate);
            context.startService(intent);
        } else {
            // A matching file of any other type leads to no action at all.
            if (appInfo.fileType == 1) {
                Logger8.info(TAG, "apk file already exists,appId:" + appInfo.appId);
                AppContextHolder.getInstalledAppMap().put(appInfo.packageName, appInfo);
                AppUtil.prepareAndInstallApp(context.getApplicationContext(), appInfo);
            }
        }
    }
}
