/*
 * Base application context for subclasses. It works out which process it runs in and caches the
 * answer. Its onCreate records the launch time, initialises the safe-mode and instant-patch
 * managers with the application, and decides from the running tasks whether the launch came from
 * the launcher icon. It then runs the runMethodOnCreate hook. A listener set beforehand is told
 * once after that hook, and isOnCreateDone turns true only after both steps; the other lifecycle
 * methods are empty hooks.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.multidexsupport.DDContext;

import java.util.List;

public class BaseAppContext2 extends DDContext {
    public static final String PROCESS_MAIN = "MAIN";
    public static final String PROCESS_ALL = "ALL";
    private boolean mIsOnCreateDone;
    private String mProcessName;
    private long mLaunchTime;
    private OnCreateStatusListener onCreateMethodStatusListener;
    public boolean mIsPressIconLaunch;

    public boolean isOnCreateDone() {
        return this.mIsOnCreateDone;
    }

    public void setOnCreateMethodStatusListener(OnCreateStatusListener listener) {
        this.onCreateMethodStatusListener = listener;
    }

    public boolean isMainProcess() {
        return "MAIN".equals(this.getProcessName());
    }

    /**
     * The name is resolved on first use and cached; isMainProcess depends on this returning the
     * literal MAIN for the default process.
     */
    public String getProcessName() {
        if (TextUtils.isEmpty(this.mProcessName)) {
            this.mProcessName = this.getCurProcessName(this.getApplication());
        }
        return this.mProcessName;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate() {
        this.mLaunchTime = System.currentTimeMillis();
        SafeModeManager.init(this.getApplication());
        InstantPatchManager.init(this.getApplication());
        if (!this.notPressIconLaunch()) {
            this.mIsPressIconLaunch = true;
        }

        this.runMethodOnCreate();
        // The listener fires at most once and is then dropped, so one set after onCreate has
        // finished is never called; callers can check isOnCreateDone instead.
        if (this.onCreateMethodStatusListener != null) {
            this.onCreateMethodStatusListener.onCreateDone();
            this.onCreateMethodStatusListener = null;
        }
        this.mIsOnCreateDone = true;
    }

    public void runMethodOnCreate() {
    }

    /**
     * Scans up to five running tasks and returns false only when this package's tasks are a lone
     * LaunchHomeActivity; any other task of this package returns true at once. Example: [own
     * LaunchHomeActivity, 1 activity] plus [other app] gives false, and adding [own, another
     * activity] gives true. No own task, a null service or list, or an exception also give true.
     */
    private boolean notPressIconLaunch() {
        boolean retVal = true;
        try {
            String pkgName = this.getApplication().getPackageName();
            ActivityManager activityManager = (ActivityManager) this.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                boolean hasLaunchHomeActivity = false;
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(5);
                if (taskInfo != null) {
                    int count = taskInfo.size();

                    for (int curInfo = 0; curInfo < count; ++curInfo) {
                        ActivityManager.RunningTaskInfo info = taskInfo.get(curInfo);
                        if (info == null) {
                            continue;
                        }

                        ComponentName topActivity = info.topActivity;
                        if (topActivity == null) {
                            continue;
                        }

                        if (TextUtils.equals(pkgName, topActivity.getPackageName())) {
                            if (info.numActivities == 1 && TextUtils.equals(topActivity.getClassName(), "com.alibaba.android.rimet.biz.LaunchHomeActivity")) {
                                hasLaunchHomeActivity = true;
                            } else {
                                return true;
                            }
                        }
                    }

                    if (hasLaunchHomeActivity) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Keeps the part after the colon, so pkg:push gives push; no colon, more than one colon, or an
     * empty name all give MAIN.
     */
    protected String getCurProcessName(Context context) {
        String processName = ProcessNameHelper.getProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            String[] proResult = processName.split(":");
            if (proResult.length == 2) {
                return proResult[1];
            }
        }

        return "MAIN";
    }

    public boolean isDebugBuild() {
        return false;
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    @TargetApi(14)
    public void onTrimMemory(int level) {
    }

    /**
     * Wall-clock milliseconds taken at the start of onCreate; zero until then.
     */
    public long getLaunchTime() {
        return this.mLaunchTime;
    }
}
