/*
 * Reads a watermark script descriptor stored as JSON under the "watermark" key of the "onion_zone"
 * Orange namespace and keeps the locally installed script in step with it: when the configured
 * version string differs from the one ScriptResourceMgr reports, the zip is downloaded and
 * installed under the descriptor's id and version. It also pushes watermark text and logo URLs
 * into PropertyMgr, then replaces each non-empty logo property with a file URL once its image has
 * downloaded. Both kinds of download go through one helper that stores files in an "onion_zone"
 * folder under the app cache directory, named by the MD5 of the URL. Results arrive only through
 * the success callback, so a failed download leaves the earlier state untouched.
 */
package com.taobao.taopai.business.unipublish;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.image.util.StorageUtils;
import com.taobao.taopai.business.request.watermark.WatermarkInfo;
import com.taobao.ugcvision.UgcVisionConfig;
import com.taobao.ugcvision.script.PropertyMgr;
import com.taobao.ugcvision.script.ScriptResourceMgr;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUrlHelper;

public class WatermarkResourceMgr {

    private static final String ONION_NAMESPACE = "onion_zone";
    private static final String TAG = "WatermarkResourceMgr";

    /**
     * Both lookups have their results discarded; the method only runs the config reads ahead of
     * later calls such as getScriptInfo.
     */
    public void heatOrange() {
        OrangeConfig.getInstance().getConfig(ONION_NAMESPACE, "watermark", "");
        UgcVisionConfig.isEnable();
    }

    /**
     * Returns null when the key is missing or empty, or when parseInfo cannot build a descriptor.
     */
    public ScriptInfo getScriptInfo() {
        String scriptInfoStr = OrangeConfig.getInstance().getConfig(ONION_NAMESPACE, "watermark", "");
        if (TextUtils.isEmpty(scriptInfoStr)) {
            return null;
        }
        return parseInfo(scriptInfoStr);
    }

    /**
     * A download starts only for a descriptor with id, zipUrl and version, and only when the
     * strings differ: configured "2" against installed "1" downloads, while equal strings,
     * including two nulls under TextUtils.equals, skip it.
     */
    public void prepareRes(Context context) {
        ScriptInfo scriptInfo = getScriptInfo();
        if (scriptInfo == null) {
            return;
        }
        if (scriptInfo.isValid()) {
            String currentVersion = ScriptResourceMgr.getScriptVersion(context, scriptInfo.id);
            if (!TextUtils.equals(scriptInfo.version, currentVersion)) {
                downloadScript(context, scriptInfo);
            }
        }
    }

    /**
     * Only "version" is read with getString, so a missing version throws and yields null. Missing
     * id, name or zipUrl become "" through optString and are rejected later by isValid. Malformed
     * JSON also yields null.
     */
    private ScriptInfo parseInfo(String scriptInfoStr) {
        ScriptInfo scriptInfo = null;
        try {
            scriptInfo = new ScriptInfo();
            JSONObject obj = new JSONObject(scriptInfoStr);
            scriptInfo.id = obj.optString("id");
            scriptInfo.name = obj.optString("name");
            scriptInfo.version = obj.getString("version");
            scriptInfo.zipUrl = obj.optString("zipUrl");
        } catch (JSONException e) {
            e.printStackTrace();
            scriptInfo = null;
        }
        return scriptInfo;
    }

    public static class ScriptInfo {
        public String id;
        public String name;
        public String version;
        public String zipUrl;

        /**
         * The name field is not part of the check.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(zipUrl)
                && !TextUtils.isEmpty(version);
        }
    }

    /**
     * Each property first receives the raw value, which for the two logos is a remote URL. For
     * non-empty logos that value is overwritten asynchronously with a local file URL after the
     * download. watermarkInfo must be non-null.
     */
    public void updateWatermarkProperties(Context context, WatermarkInfo watermarkInfo) {
        PropertyMgr.putProperty("title", watermarkInfo.title);
        PropertyMgr.putProperty("iconLogo", watermarkInfo.iconLogo);
        PropertyMgr.putProperty("subTitle", watermarkInfo.subTitle);
        PropertyMgr.putProperty("textLogo", watermarkInfo.textLogo);
        if (!TextUtils.isEmpty(watermarkInfo.iconLogo)) {
            downloadWatermarkImage(context, watermarkInfo.iconLogo, "iconLogo");
        }
        if (!TextUtils.isEmpty(watermarkInfo.textLogo)) {
            downloadWatermarkImage(context, watermarkInfo.textLogo, "textLogo");
        }
    }

    private void downloadWatermarkImage(Context context, String url, String name) {
        File cacheDir = getCacheDirectory(context);
        // Cached downloads are allowed here, and because the stored name is the MD5 of the URL,
        // the same URL always maps to the same file name.
        download(cacheDir.getAbsolutePath(), url, MD5Utils.encrypt(url), true, filePath -> {
            PropertyMgr.putProperty(name, FileUrlHelper.toFileUrl(filePath));
        });
    }

    private void downloadScript(Context context, ScriptInfo scriptInfo) {
        File cacheDir = getCacheDirectory(context);
        // Scripts bypass the download cache; installation happens in the callback using the id and
        // version captured from this descriptor.
        download(cacheDir.getAbsolutePath(), scriptInfo.zipUrl, MD5Utils.encrypt(scriptInfo.zipUrl), false, filePath -> {
            ScriptResourceMgr.installScript(context, scriptInfo.id, scriptInfo.version, filePath);
        });
    }

    /**
     * Builds a one-item request whose bizId is the namespace. Only onDownloadFinish forwards a
     * result; the other listener events have empty bodies.
     */
    private void download(String rootPath, String url, String fileName, boolean useCache, DownloadSuccessCallback callback) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadParam.useCache = useCache;
        downloadRequest.downloadParam.fileStorePath = rootPath;
        downloadRequest.downloadParam.bizId = ONION_NAMESPACE;

        Item item = new Item();
        item.url = url;
        item.name = fileName;
        downloadRequest.downloadList.add(item);

        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onNetworkLimit(int content, Param p, NetworkLimitCallback n) {
            }

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadFinish(String url, String fileAbsPath) {
                callback.onDownloadSuccess(fileAbsPath);
            }

            @Override
            public void onFinish(boolean isSuccess) {
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {
            }
        });

    }

    /**
     * The subfolder is created when absent. The mkdirs result is not checked, and the same path is
     * returned either way.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = new File(StorageUtils.getCacheDirectory(context), ONION_NAMESPACE);
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    /**
     * Receives the absolute path of the finished file.
     */
    interface DownloadSuccessCallback {
        void onDownloadSuccess(String absPath);
    }
}
