/*
 * Finds the name of this process by matching its pid against the running app processes, and
 * returns null when no entry matches.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Process Util
 */
public class ProcessUtil {
    private static final String TAG = ProcessUtil.class.getSimpleName();

    /**
     * 根据 Pid 获取当前进程的名字
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
