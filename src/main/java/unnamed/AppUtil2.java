package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

/** App helpers of the sandbox: its meta-data, wiping its data, and the protection notice. */
public final class AppUtil2 {
    private AppUtil2() {
    }

    /** The application's manifest meta-data, or null when it has none or cannot be read. */
    public static Bundle getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            SandboxLog.logWarning("AppUtil2", "getAppMetaData: " + e);
            return null;
        }
    }

    /** Deletes the app's private data: files, caches, databases and preferences. */
    public static void clearAllData(Context context) {
        if (context == null) {
            return;
        }
        File dataDir = new File(context.getApplicationInfo().dataDir);
        String[] names = {"files", "cache", "databases", "shared_prefs", "app_webview"};
        for (String name : names) {
            deleteContents(new File(dataDir, name));
        }
        deleteContents(context.getExternalCacheDir());
        SandboxLog.logDebug("AppUtil2", "all data cleared");
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** Tells the user that a feature is turned off by the sandbox's protection. */
    public static void showProtectionNotice() {
        final Context context = SandboxSdkImpl.getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "This function is disabled by the security policy", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
