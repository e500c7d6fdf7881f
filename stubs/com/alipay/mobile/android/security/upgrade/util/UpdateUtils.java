// Stand-in for the mPaaS upgrade SDK's helper (com.alipay.mobile.android.security.upgrade.util.UpdateUtils,
// not served by any registry): hands a downloaded APK to the system installer, through the app's
// file provider (authority "<package>.fileprovider").
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.alibaba.doraemon.Doraemon;

import java.io.File;

public class UpdateUtils {
    public static void installApk(String path) {
        Context context = Doraemon.getContext();
        File apk = new File(path);
        if (context == null || !apk.isFile()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
