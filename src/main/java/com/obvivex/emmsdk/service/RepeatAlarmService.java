/*
 * On each start, opens NotificationAlertActivity when ChangeChecker reports its policy enabled and
 * notification listener access is off. Returns START_NOT_STICKY, and the shown code never calls
 * stopSelf.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.obvivex.emmsdk.component.ui.alert.NotificationAlertActivity;

import unnamed.ChangeChecker;
import unnamed.DeviceUtil2;

public class RepeatAlarmService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        // The instance is fetched before the static isPolicyEnabled check, and the returned value
        // isn't used.
        ChangeChecker.getInstance(context);
        if (ChangeChecker.isPolicyEnabled()) {
            // 检测通知监听功能是否已开启
            if (!DeviceUtil2.isNotificationListenerEnabled(context)) {// 通知监听功能未开启
                Intent newIntent = new Intent(context, NotificationAlertActivity.class);
                // NEW_TASK is required when starting an activity from a non-activity context.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
            }
        }
        //被系统杀死后不自动重启
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
