/*
 * Responds to screen events. Screen on starts the fence service with process type 4, and when no
 * keyguard is showing also cleans up copied files, shows the Wi-Fi tip and posts a fence detection
 * task; the user-present action hands off to the startup receiver to launch the empty and safe
 * home screens.
 */
package com.obvivex.emmsdk.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.component.task.FenceDetectTask;
import com.obvivex.emmsdk.service.FenceListenService;

import unnamed.AppUtil;
import unnamed.FileCopyUtils;
import unnamed.Logger8;
import unnamed.OperatorExecutor;

/**
 *
 * 监听手机屏幕亮屏解锁事件，并触发相应的执行流程
 *
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();

        if (action.compareTo(Intent.ACTION_SCREEN_ON) == 0) { // 亮屏
            Logger8.d("ScreenReceiver", "ACTION_SCREEN_ON");
            Intent service = new Intent(context.getApplicationContext(),
                    FenceListenService.class);
            // Process type 4 marks a screen-on trigger, next to 1 for mobile data and 2 for Wi-Fi.
            service.putExtra("processType", 4);
            context.startService(service);

            KeyguardManager km = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            // A keyguard still showing means the screen lit up but is not unlocked, so only the
            // log runs; the fence check waits for an unlocked screen.
            if (km.inKeyguardRestrictedInputMode()) {
                // 黑屏点亮的状态
                Logger8.d("ScreenReceiver", "屏幕点亮");
            } else {
                // 屏幕解锁的状态
                Logger8.d("ScreenReceiver", "屏幕解锁");
                FileCopyUtils.cleanUp();

                AppUtil.showPushWifiTip(context);

                OperatorExecutor.post(new FenceDetectTask(context)); // 检测围栏状态
            }
        } else if (action.compareTo(Intent.ACTION_SCREEN_OFF) == 0) { // 暗屏
            Logger8.d("ScreenReceiver", "ACTION_SCREEN_OFF");
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) { // 解锁进入桌面
            Logger8.d("ScreenReceiver", "屏幕解锁，进入桌面");
            StartupReceiver.launchEmptyAndSafeHome(context);
        }
    }
}
