/*
 * Downloads pushed desktop and lock-screen images and sets them as wallpapers. handlePush records
 * the raw config in history, reads the two image URLs from it, and calls setWallpaper for each one
 * present. setWallpaper saves the image under a fixed file name in external storage and hands that
 * path to AppUtil.setWallpaper.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emmsdk.base.model.PushModel;

import java.io.File;

import org.json.JSONObject;

import unnamed.FileDownloader;
import unnamed.AppUtil;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class WallpaperProcessor extends BasePushProcessor {
    /**
     * These values match the type codes passed to setWallpaper: 0 for desktop, 1 for lock screen.
     */
    private final int desktopType = 0;
    private final int lockType = 1;

    public WallpaperProcessor(Context context) {
        super(context);
    }

    /**
     * History is written before parsing, so an unparsable config is still recorded. Parse and
     * download errors are logged, and the method returns 1 in every case. optString gives an empty
     * string for a missing key, which skips that wallpaper.
     */
    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "JailBackgroundPicProcessor exePushCmd");
        String backgroundImg = pushModel.getBackgroundImages();
        PolicyUtil.addBackgroundConfig(context, pushModel.getFlownum(), pushModel.getName(), backgroundImg);
        try {
            JSONObject jsonObject = new JSONObject(backgroundImg);
            String deskBackgroundUrl = jsonObject.optString("deskBgImg");
            if (!TextUtils.isEmpty(deskBackgroundUrl)) {
                setWallpaper(context, deskBackgroundUrl, 0);
            }
            String lockBackgroundUrl = jsonObject.optString("lockBgImg");
            if (!TextUtils.isEmpty(lockBackgroundUrl)) {
                setWallpaper(context, lockBackgroundUrl, 1);
            }
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + Log.getStackTraceString(e));
        }
        return 1;
    }

    private void setWallpaper(Context context, String backgroundImg, int type) {
        Logger8.info(logTag, "====setWallpaper====wall paper url===" + backgroundImg);
        try {
            // Below Android 7.0 (API 24) nothing is downloaded or set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(backgroundImg)) {
                String downloadName2 = "wallpaper";
                // Type 1 names the file "lockpaper" and any other type "wallpaper", so a
                // lock-screen URL ending in "a/night.jpg" is saved as lockpaper.jpg in the
                // wallpaper directory.
                if (type == 0) {
                    downloadName2 = "wallpaper";
                }
                if (1 == type) {
                    downloadName2 = "lockpaper";
                }
                Logger8.info(logTag, "Wallpaper DOWNLOAD URL:" + backgroundImg);
                // The extension is taken from the last dot in the URL's last path segment, so
                // "img/bg.png" gives ".png". A segment without a dot gives no extension.
                String lastSegment = backgroundImg.substring(backgroundImg.lastIndexOf("/") + 1);
                String fix = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
                String path = Environment.getExternalStorageDirectory().getPath() + "/DingGuard/MDM/WALLPAPER/";
                File destDir = new File(path);
                String destFilePath = null;
                if (!destDir.isDirectory()) {
                    destDir.mkdirs();
                }
                FileDownloader downloader = new FileDownloader(context, backgroundImg);
                File dest = new File(path + downloadName2 + fix);
                // An existing file with the same name is deleted first so the download writes a
                // fresh copy.
                if (dest.exists()) {
                    dest.delete();
                }
                if (downloader.downloadCopy(dest)) {
                    destFilePath = path + downloadName2 + fix;
                }
                // destFilePath stays null unless downloadCopy returns true, so a failed download
                // leaves the current wallpaper as it is.
                if (!TextUtils.isEmpty(destFilePath)) {
                    AppUtil.setWallpaper(context, destFilePath, type);
                }
            }
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + Log.getStackTraceString(e));
        }
    }
}
