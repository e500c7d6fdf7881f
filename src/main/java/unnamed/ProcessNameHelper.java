package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The name of the process the code runs in: the package name for the main process, the package
 * name with ":name" for the processes that host services.
 */
public class ProcessNameHelper {

    /** The current process's name, or null when the system does not list it. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    /** True unless the process's name carries a ":" suffix. */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name == null || !name.contains(":");
    }
}
