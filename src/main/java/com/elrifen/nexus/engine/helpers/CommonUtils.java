package com.elrifen.nexus.engine.helpers;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.elrifen.nexus.engine.NexusSdk;
import com.elrifen.nexus.engine.service.ProvisionService;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return Application.getProcessName();
    }

    /** Initializes the SDK on the calling thread; the log directory defaults to the app's "nexus_log". */
    public static void initializeSDKSync(Context context) {
        if (NexusSdk.getLogPath() == null) {
            NexusSdk.setLogPath(new File(context.getFilesDir(), "nexus_log").getAbsolutePath());
        }
        NexusSdk.initialize(context);
    }

    /** Starts the provisioning service; false when the system refused it. */
    public static boolean startProvisionService(Context context) {
        try {
            return context.startService(new Intent(context, ProvisionService.class)) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
