/*
 * Carries out the process strategies attached to a violation and, as one possible end action,
 * wipes the app's own data and stops it. handleViolation walks the strategy list in order and, for
 * each one, either starts AlarmService at once or registers a timer through AlarmScheduler, in
 * both cases packing the violation, the strategy and the violation value into a Bundle under the
 * same keys. Strategies that are not already pending get their status and planned time written to
 * the store first. clearData deletes the external and internal app directories, keeping lib, then
 * calls stopApp, which ends the process.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.service.AlarmService;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class ViolationHandler2 {
    /**
     * Calls are serialized on the class object, so store updates from concurrent violations do not
     * interleave; a null or empty strategy list does nothing.
     */
    public static synchronized void handleViolation(Context context,
                                                    ViolationModel violation,
                                                    List<ProcessStrategyModel> strategies,
                                                    String violationValue) {
        if ((strategies != null) && (strategies.size() > 0)) {
            Logger8.d("ViolationHandlerUtil", "处理违规动作：" + violation.getCondition_value() + "------violationValue--" + violationValue);
            Iterator iterator = strategies.iterator();
            while (iterator.hasNext()) {
                ProcessStrategyModel strategy = (ProcessStrategyModel) iterator.next();
                // null entries are skipped rather than ending the loop.
                if (strategy == null) {
                    continue;
                }
                // A strategy with status 3 stops the loop, leaving later strategies unhandled,
                // unless EmmInternal.isDisabled is true or the condition value is "13".
                if ((strategy.getProcess_status() == 3) &&
                        (!EmmInternal.isDisabled()) &&
                        (!violation.getCondition_value().equals("13"))) {
                    break;
                }
                long time;
                // A status-2 strategy with a delay reuses its stored planned time: a time already
                // passed starts AlarmService now, a future time registers the timer again. A
                // planned time of 0 or less falls through and is rescheduled as if new.
                if ((strategy.getProcess_status() == 2) && (strategy.getProcess_delay_time() > 0)) {
                    time = strategy.getProcess_plan_exe_time();
                    if ((time > 0L) && (time <= System.currentTimeMillis())) {
                        startAlarmService(context, violation, strategy, violationValue);
                        continue;
                    }
                    if ((time > 0L) && (time > System.currentTimeMillis())) {
                        scheduleViolation(context, violation, strategy, violationValue, time);
                        continue;
                    }
                }
                time = System.currentTimeMillis();
                // The delay is in minutes: a delay of 5 gives now plus 5 * 60 * 1000 = 300000 ms.
                long executeTime = time + strategy.getProcess_delay_time() * 60 * 1000;
                Logger8.d("ViolationHandlerUtil", "计划执行后续动作:" + strategy + "," + executeTime);
                ProcessStrategyStore strategyStore = DaoProvider.getProcessStrategyDao(context);
                // Status 2 and the planned time are stored before the action starts, so a later
                // call for a strategy with a nonzero delay takes the branch above.
                strategyStore.updateStrategyStatus(strategy.getId(), 2);
                strategyStore.updateStrategyTime(strategy.getId(), executeTime);
                strategyStore.resetStrategies();
                // Zero delay runs the action at once; any other delay registers a timer for
                // executeTime.
                if (strategy.getProcess_delay_time() == 0)
                    startAlarmService(context, violation, strategy, violationValue);
                else
                    scheduleViolation(context, violation, strategy, violationValue, executeTime);
            }
        }
    }

    /**
     * Sends the violation, strategy and value to AlarmService in a Bundle nested under the extra
     * key violation, with the intent action also set to violation.
     */
    private static void startAlarmService(Context context,
                                          ViolationModel violation,
                                          ProcessStrategyModel strategy,
                                          String violationValue) {
        Logger8.d("ViolationHandlerUtil", "AlarmService");
        Intent intent = new Intent(context, AlarmService.class);
        intent.setAction("violation");
        Bundle bundle = new Bundle();
        bundle.putParcelable("violation", violation);
        bundle.putParcelable("model", strategy);
        bundle.putString("violationValue", violationValue);
        intent.putExtra("violation", bundle);
        context.startService(intent);
    }

    /**
     * Registers the same Bundle with AlarmScheduler, passing the violation id and the absolute
     * time in epoch milliseconds.
     */
    private static void scheduleViolation(Context context,
                                          ViolationModel violation,
                                          ProcessStrategyModel strategy,
                                          String violationValue, long time) {
        Logger8.d("ViolationHandlerUtil", "注册定时器：" + violation + "," + strategy + "," + violationValue + "," + time);
        Bundle bundle = new Bundle();
        bundle.putParcelable("violation", violation);
        bundle.putParcelable("model", strategy);
        bundle.putString("violationValue", violationValue);
        AlarmScheduler.scheduleAlarm(context, violation.getId(), time, "violation", bundle);
    }

    public static void clearData(Context context) {
        // A null context does nothing, not even stopping the app.
        if (context != null) {
            Logger8.d("ViolationHandlerUtil", "clearData");
            try {
                File externalCache = context.getExternalCacheDir();
                // getExternalCacheDir can return null when shared storage is unavailable, so the
                // parent is only taken from a real directory.
                String externalParent = (externalCache != null) ? externalCache.getParent() : null;
                if (!TextUtils.isEmpty(externalParent)) {
                    Logger8.d("ViolationHandlerUtil", "c " + externalParent);
                    File externalDir = new File(externalParent);
                    // The parent of the external cache dir is deleted in full, with no kept
                    // subdirectory.
                    deleteRecursive(externalDir, null);
                }
                String dataParent = context.getFilesDir().getParent();
                if (!TextUtils.isEmpty(dataParent)) {
                    Logger8.d("ViolationHandlerUtil", "c " + dataParent);
                    File dataDir = new File(dataParent);
                    // Deletes the app's internal data directory except a direct child whose path
                    // ends in /lib.
                    deleteRecursive(dataDir, "/lib");
                }
            } catch (Throwable throwable) {
                Log.d("ViolationHandlerUtil", "clearData throwable " + throwable.getMessage());
            }
            stopApp(context);
        }
    }

    // Deletes a file or directory tree; direct subdirectories whose path ends with keepSuffix are kept.
    private static void deleteRecursive(File file, String keepSuffix) {
        // Files are deleted directly; a path that is neither file nor directory, such as a missing
        // one, is left alone.
        if (file.isFile()) file.delete();
        else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if ((files != null) && (files.length != 0))
                for (File child : files) {
                    // The keep rule applies only at the top level, because recursive calls pass
                    // null: dir/lib is kept but dir/files/lib is deleted.
                    if ((child.isDirectory()) && (!TextUtils.isEmpty(keepSuffix)) && (child.getPath().endsWith(keepSuffix)))
                        continue;
                    deleteRecursive(child, null);
                }
            // The directory is deleted after its children; if a kept child remains, File.delete
            // fails on the non-empty directory and it stays.
            file.delete();
        }
    }

    // Stops the app's own services, kills its other processes and exits the current one.
    private static void stopApp(Context context) {
        // Prefers the application context and falls back to the given one if that is null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) context = appContext;
        String packageName = context.getPackageName();
        Logger8.d("ViolationHandlerUtil", "stopApp(), " + packageName);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo sinfo : services) {
            // Only services in this package's own processes, named packageName or
            // packageName:suffix, are stopped.
            if (!sinfo.process.equals(packageName) && !sinfo.process.startsWith(packageName + ":"))
                continue;
            // The current process is skipped here and ended by System.exit at the end.
            if (sinfo.pid == android.os.Process.myPid()) continue;
            try {
                Logger8.d("ViolationHandlerUtil", "found service: " + sinfo.process + ", pid: " + sinfo.pid);
                Intent intent = new Intent();
                intent.setComponent(sinfo.service);
                context.stopService(intent);
            } catch (Exception e) {
                Logger8.d("ViolationHandlerUtil", "Stop service exception: " + e.getMessage());
            }
        }
        int selfUid = android.os.Process.myUid();
        Logger8.d("ViolationHandlerUtil", "self uid: " + selfUid);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            Logger8.d("ViolationHandlerUtil", "found Process: " + info.processName + ", pid: " + info.pid + ", uid: " + info.uid);
            // Other processes with the same uid are killed; the current one is again left for
            // System.exit.
            if (info.uid != selfUid || info.pid == android.os.Process.myPid()) continue;
            Logger8.d("ViolationHandlerUtil", "found same uid Process: " + info.processName + ", pid: " + info.pid);
            try {
                android.os.Process.killProcess(info.pid);
            } catch (Exception e) {
                Logger8.d("ViolationHandlerUtil", "killProcess Exception: " + e.getMessage());
            }
        }
        Logger8.d("ViolationHandlerUtil", "killBackgroundProcesses: packageName =" + packageName);
        am.killBackgroundProcesses(packageName);
        Logger8.d("ViolationHandlerUtil", "System: exit 0");
        // Ends the current process, so stopApp never returns normally.
        System.exit(0);
    }
}
