package com.obvivex.emmsdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.component.ui.DisableUseAlertActivity;

import java.util.List;

import unnamed.AppCleanupUtil;
import unnamed.AppStraDao;
import unnamed.AppStraInfoDao;
import unnamed.DaoProvider;
import unnamed.Logger8;

/**
 * Watches the running apps against the app black list while a black/white list strategy is in force
 * ("command" 1 starts the watch, 0 stops it): black-listed apps found running are stopped and the blocked-app
 * alert shown.
 */
public class WatchBlackItemService extends Service {
    private static final String TAG = "WatchBlackItemService";
    private static final long INTERVAL = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            stopBlackListedApps();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? 0 : intent.getIntExtra("command", 0);
        handler.removeCallbacks(check);
        if (command == 1) {
            handler.post(check);
            return START_STICKY;
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    private void stopBlackListedApps() {
        AppStraDao dao = DaoProvider.getAppStraDao(this);
        AppStraInfoDao infoDao = DaoProvider.getAppStraInfoDao(this);
        List<AppStraModel> blackList = dao == null ? null : dao.findAll(2);
        if (blackList == null || blackList.isEmpty() || infoDao == null) {
            return;
        }
        List<String> running = AppCleanupUtil.getRunningPackages(this);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (AppStraModel strategy : blackList) {
            List<AppStraInfoModel> apps = strategy == null ? null : infoDao.findByStraNo(strategy.getStra_no());
            if (apps == null) {
                continue;
            }
            for (AppStraInfoModel app : apps) {
                String pkg = app.getPak_name();
                if (pkg != null && running.contains(pkg) && am != null) {
                    Logger8.info(TAG, "stop black-listed app " + pkg);
                    am.killBackgroundProcesses(pkg);
                    // The user is told the app may not run and is offered its uninstall (or the home screen).
                    startActivity(new Intent(this, DisableUseAlertActivity.class)
                            .putExtra("packagename", pkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
