/*
 * Runs a started service that takes two license strings from its start intent, stores them and
 * injects them, and listens for plugin broadcasts that report license and container results.
 * onCreate registers MdmPlugInReceiver and onDestroy unregisters it, so the receiver lives only as
 * long as the service. Each broadcast is reduced to a creator type and a status. It is then
 * checked against the process-wide handledKeys queue of results already seen, wrapped in a
 * KnoxStatusMessage and passed into a chain of three MessageHandler objects.
 */
package com.obvivex.emmsdk.component.knox.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.obvivex.emmsdk.component.knox.util.KnoxUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.KnoxContainerHandler;
import unnamed.KnoxLicenseHandler;
import unnamed.KnoxLicenseHandler2;
import unnamed.KnoxLicenseInjector;
import unnamed.KnoxMessage;
import unnamed.MessageHandler;
import unnamed.KnoxSafePrefs;
import unnamed.KnoxStatusMessage;
import unnamed.Logger8;

public class KnoxService extends Service {

    private MdmPlugInReceiver plugInReceiver;
    /**
     * Static, so it is shared by every receiver instance in the process; each key is the decimal
     * string of status plus creatorType.
     */
    public static final ConcurrentLinkedQueue<String> handledKeys = new ConcurrentLinkedQueue();

    public KnoxService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through
        // startService and onStartCommand.
        return null;
    }

    /**
     * 初始化广播接收器
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.registerPlugInReceiver();
    }

    /**
     * 销毁广播器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Kept in try because unregisterReceiver throws IllegalArgumentException for a
            // receiver that was never registered, such as when registration failed.
            this.unregisterReceiver(plugInReceiver);
        } catch (Exception e) {
            Logger8.error("KnoxService", "exception:" + e);
            Logger8.logException("KnoxService", e);
        }

    }

    /**
     * 注册广播接收器
     */
    private void registerPlugInReceiver() {
        plugInReceiver = new MdmPlugInReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nq.nqmdm.status.safe");
        filter.addAction("com.nq.nqmdm.license.safe");
        filter.addAction("com.nq.nqmdm.license.container");
        filter.addAction("com.nq.nqmdm.status.container");
        filter.addAction("com.nq.nqmdm.status.noadmin");

        try {
            // A failure here is only logged, and the service keeps running without a receiver.
            this.registerReceiver(this.plugInReceiver, filter);
        } catch (Exception e) {
            Logger8.error("KnoxService", "exception:" + e);
            Logger8.logException("KnoxService", e);
        }

    }

    /**
     * 当有请求调用服务时会用到此方法
     * @param intent
     * @param flags
     * @param startId
     * @return 此方法的返回值有以下几个类型：
     *             START_STICKY
     *             如果service进程被kill掉，保留service的状态为开始状态，但不保留传递的intent对象,当
     *             随后系统会尝试重新创建service,由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand（Intent，int,int ）方法。如果在此期间没有任何启动命令被传递到service，那么参数Intent将为null
     *
     *             START_NOT_STICKY
     *             “非粘性的”。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统不会自动重启该服务
     *
     *             START_REDELIVER_INTENT
     *             重传Intent。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统会自动重启该服务，并将Intent的值传入
     *
     *             START_STICKY_COMPATIBILITY
     *             START_STICKY的兼容版本，但不保证服务被kill后一定能重启
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service with no pending command; nothing
        // is stored or injected then.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Context context = this.getApplicationContext();
                String safeLicense = bundle.getString("safe_license");
                String knoxLicense = bundle.getString("knox_license");
                KnoxSafePrefs.markKnoxCreateExecuted();// 保存标志位，服务已经启动过了
                KnoxUtil.saveLoginInfo(safeLicense, knoxLicense);// 保存登录参数
                KnoxLicenseInjector.injectSafeLicense(context, safeLicense);//注入safe许可证
                KnoxLicenseInjector.injectKnoxLicense(context, knoxLicense);//注入knox许可证
            }
        }
        // If the process is killed after this call, the system restarts the service and delivers
        // the same intent again, so the licenses are stored and injected once more.
        return START_REDELIVER_INTENT;
    }

    public class MdmPlugInReceiver extends BroadcastReceiver {
        public MdmPlugInReceiver() {
        }

        @Override
        @SuppressLint({"ShowToast"})
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger8.debug("MdmPlugInReceiver", "---------Receive Broadcast From Plugins:  " + action);

            try {
                // An action matching no branch keeps status 0 and creatorType 0, which gives key
                // "0" and skips dispatch.
                int status = 0;
                int creatorType = 0;

                //接受插件指令广播
                if(action.equals("com.nq.nqmdm.license.safe")) {
                    creatorType = 1;
                    // 102 is used when the extra is missing; only status 0 also starts the next
                    // step asynchronously, passing 202.
                    status = intent.getIntExtra("safe_extra", 102);
                    if(status == 0) {
                        KnoxLicenseInjector.startKnoxAsync(context, 202);
                    }
                } else if(action.equals("com.nq.nqmdm.license.container")) {
                    creatorType = 2;
                    status = intent.getIntExtra("container_extra", 102);
                } else if(action.equals("com.nq.nqmdm.status.container")) {
                    creatorType = 3;
                    // A status equal to the default 1001, which is also what a missing extra
                    // gives, is dropped before the duplicate check, so it is never recorded in
                    // handledKeys.
                    status = intent.getIntExtra("container_extra", 1001);
                    if(status == 1001) {
                        return ;
                    }
                } else if(action.equals("com.nq.nqmdm.status.noadmin")) {
                    Logger8.debug("MdmPlugInReceiver", "sam sung plugin is de active,reset all plugin status");
                    // The noadmin and safe status actions both reset all stored status and return
                    // without building a message or adding a key.
                    KnoxSafePrefs.resetAllStatus();
                    return ;
                } else if(action.equals("com.nq.nqmdm.status.safe")) {
                    Logger8.debug("MdmPlugInReceiver", "sam sung plugin is active");
                    KnoxSafePrefs.resetAllStatus();
                    return ;
                }

                Logger8.debug("MdmPlugInReceiver", "status:" + status + ",creatorType:" + creatorType);

                //判断广播是否重复
                int kst = status + creatorType;
                // For example, a safe license broadcast with status 0 gives 0 + 1 = 1, key "1"; a
                // container license broadcast missing its extra gives 102 + 2 = 104, key "104".
                String key = kst + "";
                // A key already present ends handling, so each distinct key reaches the handler
                // chain at most once while it stays in the queue.
                if (handledKeys.contains(key)) {
                   return ;
                }
                handledKeys.add(key);

                //解析完毕，开始处理msg消息
                if (creatorType > 0) {
                    KnoxStatusMessage message = new KnoxStatusMessage(creatorType, status);
                    ArrayList messages = new ArrayList();
                    messages.add(message);

                    //定义处理消息链，从上而下
                    MessageHandler handler0 = new KnoxLicenseHandler2();
                    MessageHandler handler1 = new KnoxLicenseHandler();
                    MessageHandler handler2 = new KnoxContainerHandler();
                    handler0.setNext(handler1);
                    handler1.setNext(handler2);

                    //开始处理消息
                    Iterator iterator = ((ArrayList) messages).iterator();


                    while (iterator.hasNext()) {
                        KnoxMessage msg = (KnoxMessage) iterator.next();
                        handler0.dispatch(context, msg);
                    }

                }
            } catch (Exception e) {
                // Any exception from parsing or dispatch is logged and swallowed, so a bad
                // broadcast ends here instead of propagating out of onReceive.
                Logger8.error("MdmPlugInReceiver", "Exception: " + e);
                KnoxUtil.KnoxErrorTypeEnums errorType = KnoxUtil.KnoxErrorTypeEnums.UNKNOWN;
                KnoxUtil.placeholder();
            }
        }
    }

}
