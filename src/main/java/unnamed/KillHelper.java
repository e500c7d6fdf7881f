/*
 * Restarts the app by scheduling a relaunch of a given activity, killing the app's other processes
 * and exiting the current one. restartApp only posts the work to the main handler with a 1.5 s
 * delay. killAndRestart first arms an alarm that starts the activity 500 ms later, then kills
 * processes whose name contains the package name but is not exactly it, and finally calls
 * System.exit. The alarm is held by the system, so it still fires after this process is gone.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.Random;

public class KillHelper {

    private static void killAndRestart(Context context, Class clz) {
        ActivityManager manager = (ActivityManager) AppRuntime.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> services = manager.getRunningAppProcesses();

        // Schedule a restart of the given activity before the processes are killed
        Intent mStartActivity = new Intent(context, clz);
        // Request codes fall in 0–65533. Combined with FLAG_CANCEL_CURRENT, any earlier
        // PendingIntent with the same code and intent is replaced.
        int mPendingIntentId = new Random().nextInt(65534);
        final PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device, so the relaunch can wait
        // until the device is awake.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);


        // Kill child processes; the main process exits below
        for (ActivityManager.RunningAppProcessInfo item : services) {
            // The process named exactly like the package is skipped here because System.exit below
            // ends the calling process instead.
            if (item.processName.equals(AppRuntime.getApplication().getPackageName())) {
                Log.e("Switch", ">>>>>>>>>>kill proc (ignore main process)" + item.processName);
            } else if (item.processName.contains(AppRuntime.getApplication().getPackageName())) {
                Log.e("Switch", ">>>>>>>>>>switch kill proc(child process):: " + item.processName);
                killProcess(item.pid);
            }
        }
        System.exit(0);
    }

    public static void restartApp(final Context context, final Class clz) {
        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                killAndRestart(context, clz);
            }
        }, 1500);
    }

    /**
     * Kill failures are logged and swallowed so the loop can continue to the other processes and
     * to System.exit.
     */
    private static void killProcess(int id) {
        Log.w("KillHelper", "Kill pid:" + id);
        try {
            android.os.Process.killProcess(id);
        } catch (Throwable throwable) {
            Log.e("KillHelper", "Can not kill process !", throwable);
        }
    }
}
