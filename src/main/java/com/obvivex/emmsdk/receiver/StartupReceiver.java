package com.obvivex.emmsdk.receiver;

import android.content.Context;
import android.content.Intent;

import unnamed.AppUtil;
import unnamed.HuaWeiPolicyHelper;

/**
 * Brings up the EMM's screens after the device starts or is unlocked: the empty activity that keeps the vendor
 * plugin connection, and the safe launcher when it is installed.
 */
public final class StartupReceiver {
    private static final String SAFE_LAUNCHER = "com.nq.safelauncher";

    private StartupReceiver() {
    }

    public static void launchEmptyAndSafeHome(Context context) {
        HuaWeiPolicyHelper.startHuaWeiEmptyActivity(context);
        if (AppUtil.getInstalledVersionCode(context, SAFE_LAUNCHER) > 0) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(SAFE_LAUNCHER);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
