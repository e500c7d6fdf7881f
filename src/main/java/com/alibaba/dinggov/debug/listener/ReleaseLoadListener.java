/*
 * Switches the app to the online environment. It sets the environment type to online, replaces the
 * mock config directory's contents with the bundled online.config asset, then calls the account
 * and IM services and shows a toast. IOExceptions during the copy are only logged, so the later
 * steps run regardless.
 */
package com.alibaba.dinggov.debug.listener;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppRuntime;
import unnamed.LegacyAccountApi;
import unnamed.ServiceLocator;
import unnamed.EnvLoadListener;
import unnamed.ToastUtil2;
import unnamed.IMService;

public class ReleaseLoadListener implements EnvLoadListener {
    private Context context;

    public ReleaseLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void switchEnvironment() {
        Log.d("JDOE", "ReleaseLoadListener");
        AppRuntime.setEnvType("online");
        copyConfigFile(false);
        ServiceLocator.getService(LegacyAccountApi.class).requestAuthCode(null);
        ServiceLocator.getService(IMService.class).logout();
        ToastUtil2.showToast("环境已切换成功，即将重启应用");
    }

    /**
     * Only called with false here, which selects online.config.
     */
    private void copyConfigFile(boolean dailyEnv) {
        try {
            AssetManager assetManager = context.getAssets();
            String fileName = "";
            if (dailyEnv) {
                fileName = "daily.config";
            } else {
                fileName = "online.config";
            }
            // Opening the asset first means a failed open throws before any existing file is
            // deleted.
            try (InputStream inputStream = assetManager.open(fileName)) {
                File destFileRootFile = new File("/sdcard/mpaas/mock/cur/");
                if (!destFileRootFile.exists()) {
                    destFileRootFile.mkdirs();
                } else {
                    // Clears the directory's direct entries so online.config ends up the only
                    // file. A null listFiles result counts as no entries.
                    File[] files = destFileRootFile.listFiles();
                    for (File file : files != null ? files : new File[0]) {
                        file.delete();
                    }
                }
                File destFile = new File(destFileRootFile.getAbsolutePath() +File.separator+fileName);
                destFile.createNewFile();
                byte[] buffer = new byte[1024];
                int readLength = 0;
                try (FileOutputStream fos = new FileOutputStream(destFile)) {
                    // read returns -1 at end of stream. Each write uses the actual count, so a
                    // final partial chunk is not padded with stale buffer bytes.
                    while ((readLength = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, readLength);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("EnvLoadListener", "copyConfigFile failed:", e);
        }
    }
}
