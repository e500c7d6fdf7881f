/*
 * Restarts the app. It sets a one-shot alarm that launches the given activity class, kills the
 * package's child processes, then exits the current process. restartAppDelayed is the public
 * entry; it runs restartApp on the main thread 1500 ms later.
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

public class AppRestarter {

    private static void restartApp(Context context, Class clz) {
        ActivityManager manager = (ActivityManager) (AppRuntime.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> Runningservices = manager.getRunningAppProcesses();
        Intent mStartActivity = new Intent(context, clz);
        // Random request code in 0..65533. With FLAG_CANCEL_CURRENT, any existing matching pending
        // intent is cancelled and replaced by this one.
        int mPendingIntentId = new Random().nextInt(65534);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm fires 500 ms from now. It must be set before System.exit below, because no
        // code in this process runs after that.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);

        // A process whose name equals the package name is the main process and is skipped. A name
        // that merely contains it, such as the package name plus a ':' suffix, is a child process
        // and is killed.
        for (ActivityManager.RunningAppProcessInfo item : Runningservices) {
            if (item.processName.equals(AppRuntime.getApplication().getPackageName())) {
                Log.e("Switch", ">>>>>>>>>>kill proc (ignore main process)" + item.processName);
            } else if (item.processName.contains(AppRuntime.getApplication().getPackageName())) {
                Log.e("Switch", ">>>>>>>>>>switch kill proc(child process):: " + item.processName);
                killProcess(item.pid);
            }
        }
        // Ends the process running this code; the alarm set above then starts clz again.
        System.exit(0);
    }

    public static void restartAppDelayed(final Context context, final Class clz) {
        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartApp(context, clz);
            }
        }, 1500);
    }

    private static void killProcess(int pid) {
        Log.w("KillHelper", "Kill pid:" + pid);
        try {
            // Any failure is logged and swallowed, so the loop above still goes on to the
            // remaining processes.
            android.os.Process.killProcess(pid);
        } catch (Throwable e) {
            Log.e("KillHelper", "Can not kill process !", e);
        }
    }
}
