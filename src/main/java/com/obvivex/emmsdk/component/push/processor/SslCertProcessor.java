/*
 * Keeps the nsky.bks file in app files storage in line with a pushed url/hash config. handlePush
 * compares the pushed hash with the MD5 of the local file and starts a download only when they
 * differ. certDownloadCallback then copies the download to a temporary file, checks its MD5
 * against the pushed hash ignoring case, and renames it onto the target. A missing url returns
 * failureCode; otherwise successCode is returned at once, before any download finishes.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.download.exception.DownloadException;
import com.obvivex.emmsdk.base.model.PushModel;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadCallback;
import unnamed.DownloadManager2;
import unnamed.StoragePaths;
import unnamed.DownloadRequest2;
import unnamed.FileUtil3;
import unnamed.FileUtils6;
import unnamed.Logger8;

public final class SslCertProcessor extends BasePushProcessor {

    /**
     * Both fields persist across pushes on the same instance. A config without "url" or "hash"
     * leaves the earlier value in place, and the callback reads sslCertHash when the download
     * completes.
     */
    private String sslCertUrl;
    private String sslCertHash;

    public SslCertProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        String sslCertConfig = model.getSslCertConfig();
        if (!TextUtils.isEmpty(sslCertConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(sslCertConfig);
                if (!jsonObject.isNull("url")) {
                    sslCertUrl = jsonObject.getString("url");
                }
                if (!jsonObject.isNull("hash")) {
                    sslCertHash = jsonObject.getString("hash");
                }
            } catch (JSONException e) {
                Logger8.error(logTag, "parse ssl cert config error: " + e.toString());
            }
        }

        if (!TextUtils.isEmpty(sslCertUrl)) {
            Logger8.info(logTag, "start download nsky.bks，url: " + sslCertUrl + ", filehash: " + sslCertHash);
            String localFileHash = FileUtil3.getFileMd5(new File(context.getFilesDir(), "nsky.bks"));
            Logger8.info(logTag, "localFileHash: " + localFileHash + ", filehash: " + sslCertHash);
            // downloadSuccess is true when a hash was pushed and differs from the local MD5. For
            // example, pushed "ab12" against a local "ab12" skips the download. This comparison is
            // case-sensitive, unlike the one in onSuccess, and a missing hash never starts a
            // download.
            boolean downloadSuccess = sslCertHash != null && !sslCertHash.equals(localFileHash);
            if (downloadSuccess) {
                DownloadManager2.getInstance().download(new DownloadRequest2.DownloadRequestBuilder()
                        .setSavePath(new File(StoragePaths.DOWNLOAD_DIR))
                        .setFileName("nsky.bks")
                        .setUrl(sslCertUrl)
                        .build(), sslCertUrl, certDownloadCallback);
            }
            // successCode here means handling started, not that the file was downloaded or
            // replaced.
            return successCode;
        }
        return failureCode;
    }

    DownloadCallback certDownloadCallback = new DownloadCallback() {
        @Override
        public void onSuccess() {
            try {
                Logger8.info(logTag, "copy nsky.bks from sdcard to fileDir ");
                File target = new File(context.getFilesDir(), "nsky.bks");
                // Copying to a .tmp file first means the target is replaced only after the hash
                // check passes.
                File staged = new File(context.getFilesDir(), "nsky.bks.tmp");
                // The source path is DOWNLOAD_DIR joined directly to the file name, so
                // DOWNLOAD_DIR must end with a path separator.
                FileUtils6.copyRecursively(new File(StoragePaths.DOWNLOAD_DIR + "nsky.bks"), staged);
                String stagedHash = FileUtil3.getFileMd5(staged);
                if (sslCertHash == null || !sslCertHash.equalsIgnoreCase(stagedHash)) {
                    Logger8.error(logTag, "nsky.bks hash mismatch, filehash: " + sslCertHash + ", downloaded: " + stagedHash);
                    // On a mismatch or missing hash the staged copy is removed and the existing
                    // target is left as it was.
                    staged.delete();
                    return;
                }
                if (!staged.renameTo(target)) {
                    Logger8.error(logTag, "move nsky.bks to filedir failed");
                    staged.delete();
                }
            } catch (IOException e) {
                Logger8.error(logTag, "copy file to filedir error: " + e.toString());
            }
        }

        @Override
        public void onError(DownloadException exception) {
            // Download errors are only logged, and the local file is not touched.
            Logger8.error(logTag, "download ssl cert error: " + exception.toString());
        }
    };
}
