/*
 * On system shutdown cancels all downloads, records a shutdown traffic event, and below API 23
 * saves traffic records before resetting per-app counters and the baseline. Any exception is
 * caught and logged.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvivex.emmsdk.component.traffic.TrafficEventEnums;

import unnamed.AppContextHolder;
import unnamed.DownloadManager2;
import unnamed.Logger8;
import unnamed.TrafficRecorder;

/**
 * @ClassName: ShutdownReceiver
 * @Description: 关机
 *
 */
public class ShutdownReceiver extends BroadcastReceiver {
    private static final String logTag = ShutdownReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Without an app context held, the broadcast is ignored.
            final Context activity = AppContextHolder.getContext();
            if (null == activity) {
                return;
            }
            if(null==intent){
                return;
            }

            String action = intent.getAction();
            if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
                Logger8.d(logTag, "=========onReceive   ACTION_SHUTDOWN========");

                DownloadManager2.getInstance().cancelAll();
                TrafficRecorder.insertTrafficEvent(context, TrafficEventEnums.SHUTDOWN.getCode());
                // 处理流量
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Records are updated before the resets so the traffic counted up to shutdown
                    // is kept and the next session starts from zero.
                    TrafficRecorder.updateTrafficRecords(context); // 更新流量数据
                    TrafficRecorder.resetAppTraffic(context);
                    TrafficRecorder.resetBaseline();
                }
            }
        } catch (Exception e) {
            Logger8.d(logTag, "ShutdownReceiver----" + e.toString());
        }
    }
}
