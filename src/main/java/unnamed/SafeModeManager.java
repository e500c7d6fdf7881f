/*
 * Counts crashes that happen within 30 seconds of a main-process launch and, once three have built
 * up, wipes the app's cache trees on the next launch. init reads the persisted count and a flag
 * file, then stamps the launch time, chains an uncaught-exception handler that increments the
 * count, and schedules a reset of the count after 30 seconds. The count lives in a private
 * SharedPreferences file. The flag file in the files directory marks a wipe in progress, so a wipe
 * cut short is resumed on the next launch.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全模式管理类
 */
public class SafeModeManager {

    public static void init(Context context) {
        Context ctx = context;
        if (ctx == null) return;
        // Only the main process tracks crashes, so other processes neither wipe nor install the
        // handler.
        if (!ProcessNameHelper.isMainProcess(ctx)) return;
        // The flag file takes priority over the count: whatever the count is, its presence
        // triggers the wipe again.
        if (hasDeleteFlag(ctx)) {
            // 上一次的清理行为未完成
            cleanupCaches(ctx);
        } else if (getCrashCount(ctx, LAUNCH_CRASH_COUNT_KEY) >= 3) {
            // Resetting before the wipe means a wipe that is interrupted is resumed through the
            // flag file, not through the count. For example, three launches that each crash within
            // 30 seconds leave the count at 3, and the fourth launch wipes.
            setCrashCount(ctx, LAUNCH_CRASH_COUNT_KEY, 0);
            // 检测到启动过程crash了三次，清理一次缓存目录的文件
            cleanupCaches(ctx);
        }
        // The crash handler counts a crash only relative to this stamp, so it is set before the
        // handler is installed.
        lastLaunchTime = now();
        installCrashHandler(ctx);
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one. After 30 seconds the count returns to 0, so crashes add up only
        // across consecutive launches that each crash early.
        scheduleCountReset(ctx);
    }

    private static void installCrashHandler(final Context ctx) {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is kept and called after counting, so normal crash handling
        // still happens.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(ctx, old));
    }

    private static void scheduleCountReset(final Context ctx) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCrashCount(ctx, LAUNCH_CRASH_COUNT_KEY, 0);
            }
        }, 30000L);
    }

    private static boolean hasDeleteFlag(Context ctx) {
        boolean deleting = false;
        if (ctx != null && ctx.getFilesDir() != null) {
            File f = new File(ctx.getFilesDir(), DELETE_DOING_FILE_NAME);
            deleting = f.exists();
        }
        return deleting;
    }

    /**
     * The flag file is created first and removed last, so only a wipe that runs to the end clears
     * it; errors in creating or deleting it are printed and ignored.
     */
    private static void cleanupCaches(Context ctx) {
        if (ctx != null) {
            // create a flag file
            if (ctx.getFilesDir() != null) {
                File f = new File(ctx.getFilesDir(), DELETE_DOING_FILE_NAME);
                if (!f.exists()) {
                    try {
                        f.createNewFile();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            if (ctx.getCacheDir() != null) {
                ArrayList<String> ignoreFileNames = new ArrayList<>();
                ignoreFileNames.add(DELETE_DOING_FILE_NAME);
                // Deletes the directory that holds the internal cache directory except files named
                // delete_doing; each directory above a kept file also stays, because a kept file
                // reports false.
                deleteRecursively(ctx.getCacheDir().getParentFile(),ignoreFileNames);
            }

            if (ctx.getExternalCacheDir() != null) {
                // The external side is wiped with no exclusions.
                deleteRecursively(ctx.getExternalCacheDir().getParentFile(),null);
            }

            // remove the flag file
            if (ctx.getFilesDir() != null) {
                File f = new File(ctx.getFilesDir(), DELETE_DOING_FILE_NAME);
                if (f.exists()) {
                    try {
                        f.delete();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the path did not exist or was removed; an ignored file or a failed
     * delete returns false, which keeps every directory above it.
     */
    private static boolean deleteRecursively(File dir,List<String> ignoreFileNames) {
        boolean bRet = false;
        if (dir == null || !dir.exists()) {
            return true;
        }

        if (dir.isFile()) {

            //忽略指定文件
            if (ignoreFileNames != null && ignoreFileNames.size() > 0) {
                String name = dir.getName();
                for (String ignoreName: ignoreFileNames) {
                    if (TextUtils.equals(name, ignoreName))  {
                        Log.d(TAG,dir.getAbsolutePath() + " delete ignore");
                        return bRet;
                    }
                }
            }

            try {
                if (!dir.delete()) {
                    Log.d(TAG,dir.getAbsolutePath() + " delete fail");
                } else {
                    bRet = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (dir.isDirectory()) {
            File[] children = null;
            try {
                children = dir.listFiles();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            boolean ret = false;
            if(children != null && children.length > 0) {
                for (File f : children) {
                    boolean bRecursively = false;
                    bRecursively = deleteRecursively(f,ignoreFileNames);
                    // Once any child returns false, ret becomes true and stays true, so it means
                    // some child survived; for example, children reporting true, false, true give
                    // ret values false, true, true.
                    if (bRecursively && !ret) {
                        ret = false;
                    } else {
                        ret = true;
                    }
                }
            }


            // If the listing threw or came back null, the directory is treated as empty and a
            // delete is still tried; a delete that fails is only logged.
            if (!ret) {   //目录为空，或者目录里面的子文件都被删除
                try {
                    if (!dir.delete()) {
                        Log.d(TAG,dir.getAbsolutePath() + " delete fail");
                    } else {
                        bRet = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return bRet;
    }

    /**
     * elapsedRealtime counts from device boot and does not jump when the wall clock changes; wall
     * time is used only if that call throws.
     */
    private static long now() {
        long elapsedSystemTime = 0;
        try{
             elapsedSystemTime = SystemClock.elapsedRealtime();
        }catch (Throwable e){
            elapsedSystemTime = System.currentTimeMillis();
        }
        return elapsedSystemTime;
    }

    /**
     * Written by init and read by the crash handler on whichever thread crashes.
     */
    private static long lastLaunchTime = 0;

    private static SharedPreferences prefs(Context ctx) {
        return ctx == null ? null : ctx.getSharedPreferences("safe_mode_sp", Context.MODE_PRIVATE);
    }

    private static final String DELETE_DOING_FILE_NAME = "delete_doing";
    private static final String LAUNCH_CRASH_COUNT_KEY = "launch_crash_count";
    private static final String TAG = "SafeModeManager";

    private static void setCrashCount(Context ctx, String key, int count) {
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences prefs = prefs(ctx);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) return;
        editor.putInt(key, count);
        // commit writes synchronously, which matters in the crash handler because the process may
        // end soon after the old handler returns.
        editor.commit();
    }

    private static int getCrashCount(Context ctx, String key) {
        if (TextUtils.isEmpty(key)) return 0;
        SharedPreferences prefs = prefs(ctx);
        if (prefs == null) return 0;
        return prefs.getInt(key, 0);
    }

    private static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final Context ctx;
        private final Thread.UncaughtExceptionHandler old;

        public MyUncaughtExceptionHandler(Context ctx, Thread.UncaughtExceptionHandler old) {
            this.ctx = ctx;
            this.old = old;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            long time = now();
            // A reading earlier than the stamp gives a negative difference and is not counted; a
            // crash 12000 ms after launch counts, one at 30000 ms does not.
            if (time - lastLaunchTime >= 0 && time - lastLaunchTime < 30000L) {
                int crashCount = getCrashCount(ctx, LAUNCH_CRASH_COUNT_KEY);
                setCrashCount(ctx, LAUNCH_CRASH_COUNT_KEY, crashCount + 1);
            }

            if (old != null) {
                old.uncaughtException(t, e);
            }
        }
    }

}
