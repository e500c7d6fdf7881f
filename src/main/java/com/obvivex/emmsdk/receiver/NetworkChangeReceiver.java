/*
 * Reacts to connectivity and phone data-state broadcasts, but only once the device is registered
 * and is neither outside the safe region nor outside the profile owner. A phone-state broadcast
 * with mobile data connected or connecting starts the fence service at once. Connectivity
 * broadcasts are coalesced on a handler, and about seven seconds after the last one a runnable
 * retries failed work and pending downloads, starts the fence service for mobile or Wi-Fi, updates
 * traffic on older platforms, cleans up copied files and uploads logs. The manager fetched in
 * onReceive is shared with that delayed runnable.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.obvivex.emmsdk.service.AppDownloadService;
import com.obvivex.emmsdk.service.FenceListenService;
import com.obvivex.emmsdk.service.ReplayService;

import unnamed.AppConfigUtil;
import unnamed.AppContextHolder;
import unnamed.AppUtil;
import unnamed.DevicePrefs;
import unnamed.FileCopyUtils;
import unnamed.LogUploadHelper;
import unnamed.Logger8;
import unnamed.TrafficRecorder;

/**
 * @ClassName: NetworkChangeReceiver
 * @Description: 网络变化广播接收者
 */

public class NetworkChangeReceiver extends BroadcastReceiver {
    final String logTag = NetworkChangeReceiver.class.getSimpleName();
    /**
     * Assigned on every accepted broadcast and read later by the delayed runnable, so message 100
     * is only ever sent after this field has been set on the same instance.
     */
    ConnectivityManager connectivityManager;

    /**
     * @Title: onReceive
     * @Description: 接收广播
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            final Context activity = AppContextHolder.getContext();
            if (null == activity) {
                return;
            }
            // Nothing is done until device registration has completed, so broadcasts that arrive
            // before activation are dropped rather than queued.
            if (!DevicePrefs.isRegisterDiviceComplete()) {
                Logger8.d(logTag, "MDM未激活，不处理");
                return;
            }
            // Work only proceeds when both flags are false; either being out of the safe region or
            // out of the profile owner skips every branch below.
            boolean isOutSafeRegion = AppUtil.isOutSafeRegion(context);
            boolean isOutProfile = AppConfigUtil.getBoolean2(context,"outProfileOwner");
            Logger8.d(logTag, "receive network change receiver isOutRegion=" + isOutSafeRegion + "  isOutProfile=" + isOutProfile + "  action=" + intent.getAction());
            if (!isOutSafeRegion) {
                if (!isOutProfile) {
                    try {
                        connectivityManager = (ConnectivityManager) context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                        // Each action is checked separately, so one broadcast can run at most one
                        // of these two branches.
                        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                            try {
                                TelephonyManager phoneManager = (TelephonyManager)
                                        context.getSystemService(Context.TELEPHONY_SERVICE);
                                //处理移动数据连接上网的情况
                                int state = phoneManager.getDataState();
                                Logger8.d(logTag, "current data status:" + state);
                                if (state == TelephonyManager.DATA_CONNECTED
                                        || state == TelephonyManager.DATA_CONNECTING) {
                                    startMobileFenceService(context);
                                }
                            } catch (Exception e) {
                                Logger8.d(logTag, "processMobileNetWork error:" + e);
                            }
                        }
                        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                            // Removing the pending message before sending a new one coalesces
                            // bursts into a single run, for example broadcasts at 0 s and 1 s
                            // leave one message firing at 3 s, whose runnable then runs at 8 s.
                            handler.removeMessages(100);
                            Message msg = handler.obtainMessage(100);
                            handler.sendMessageDelayed(msg, 2000);
                            handler.removeCallbacks(delayedTask);
                            handler.postDelayed(delayedTask, 5000);
                        }
                    } catch (Exception e) {
                        Logger8.d(logTag, "NetworkChangeReceiver onReceiver exception:" + e.toString());
                    }
                }
            }

        } catch (Exception te) {
            Logger8.d(logTag, "NetworkChangeReceiver----" + te.toString());
        }
    }

    /**
     * Process type 1 marks a mobile-data trigger; the Wi-Fi path below sends 2 and the screen-on
     * receiver sends 4.
     */
    static void startMobileFenceService(Context context) {
        Intent service = new Intent(context.getApplicationContext(), FenceListenService.class);
        service.putExtra("processType", 1);
        context.startService(service);
    }

    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * receiver, and message 100 is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    Context activity = AppContextHolder.getContext();
                    if (activity == null) break;
                    Context context = activity.getApplicationContext();
                    // The second five-second delay runs on the main looper and is not cancelled by
                    // later broadcasts, so each message that fires leads to exactly one run.
                    Handler myHandler = new Handler(Looper.getMainLooper());
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                            // Replay of failed work and re-download (action 9) start only when
                            // some network is active and available.
                            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                                Logger8.d(logTag, "有可用网络，检测是否有失败信息");
                                context.startService(new Intent(context.getApplicationContext(), ReplayService.class));
                                Logger8.d(logTag, "=====startReDownload=====");
                                Intent intent = new Intent(context.getApplicationContext(),
                                        AppDownloadService.class);
                                intent.putExtra("action", 9);
                                context.startService(intent);
                            }
                            NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            Logger8.d(logTag, "current mobile network connect status:" + mobileNetInfo);
                            if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
                                startMobileFenceService(context);
                            }
                            NetworkInfo wiFiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            Logger8.d(logTag, "current wifi network connect status:" + wiFiNetInfo);
                            if (wiFiNetInfo != null && wiFiNetInfo.isConnected()) {
                                //如果wifi连接，启动服务
                                Intent service = new Intent(context.getApplicationContext(),
                                        FenceListenService.class);
                                // Mobile and Wi-Fi are checked independently, so with both
                                // connected the fence service is started twice, with type 1 and
                                // then type 2.
                                service.putExtra("processType", 2);
                                context.startService(service);
                            }
                            //处理流量
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                // Traffic records are only updated below API 23.
                                TrafficRecorder.updateTrafficRecords(context);  //更新流量数据
                            }
                            FileCopyUtils.cleanUp();
                            LogUploadHelper.getInstance(activity).uploadAllLogs();
                        }
                    }, 5 * 1000);
                    break;
            }
        }
    };
    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private static NetworkChangeReceiver instance;

    public NetworkChangeReceiver() {
    }

    /**
     * The static instance makes this register at most once per process; its filter holds only the
     * connectivity action, so the phone-state branch of onReceive is not reached through this
     * registration.
     */
    public static void register() {
        if (instance == null) {
            instance = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContextHolder.getContext().registerReceiver(instance, filter);
        }
    }
}
