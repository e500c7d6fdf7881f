/*
 * Holds process-wide runtime state in static fields: the Application, the config, and lazily
 * computed values such as version name, user agent, process name and a cached id. init must run
 * first. It registers ActivityLifecycleTracker for lifecycle and component callbacks, initializes
 * DeviceInfo and applies the config, and it ignores later calls. Most getters compute on first use
 * and cache the result. The environment type, by contrast, is read from and written to a key-value
 * store on every call.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.alibaba.dinggov.EnvType;
import com.alibaba.dinggov.RunningMode;
import com.alibaba.dinggov.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;

/**
 * Runtime information, runtime flow control entry.
 */
public class AppRuntime {
    private final static String tag = AppRuntime.class.getSimpleName();
    private static String versionName;
    private static String versionCode;
    private static Application application;
    private static AppConfig appConfig;
    private static String cachedId = null;
    private static boolean packageInfoLoaded;
    private static boolean initialized;
    private static RunningMode runningModeValue;
    private static String userAgent;
    private static String processName;

    /**
     * Inject {@link android.content.Context}, do not use {@link AppRuntime} alone
     * unless you have injected by this API.
     */
    public static void init(Application application, AppConfig cfg) {
        // The flag turns repeat calls into no-ops, so a config passed in a second call is never
        // applied.
        if (!initialized) {
            ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
            application.registerActivityLifecycleCallbacks(tracker);
            application.registerComponentCallbacks(tracker);

            AppRuntime.application = application;
            DeviceInfo.initialize(application);
            applyConfig(cfg);

            initialized = true;
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * A null cfg leaves appConfig and the mode unset. Any non-empty mode other than exactly
     * "debug" maps to RELEASE, so "Debug" gives RELEASE. An empty or null mode leaves
     * runningModeValue null, and isDebugMode then returns false.
     */
    private static void applyConfig(AppConfig cfg) {
        if (cfg != null) {
            if (StringUtils2.isNotEmpty(cfg.runningMode)) {
                if ("debug".equals(cfg.runningMode)) {
                    runningModeValue = RunningMode.DEBUG;
                } else {
                    runningModeValue = RunningMode.RELEASE;
                }
            }

            appConfig = cfg;
        }
    }

    public static boolean isDebugMode() {
        return RunningMode.DEBUG == getRunningMode();
    }

    private static RunningMode getRunningMode() {
        return runningModeValue;
    }

    public static String getCachedId() {
        // StringProvider is queried again whenever the cached value is null or empty, so an empty
        // answer is never kept.
        if (!StringUtils2.isNotEmpty(cachedId)) {
            StringProvider stringProvider = ServiceLocator.getService(StringProvider.class);
            cachedId = stringProvider.getString(0);
            return cachedId;
        } else {
            return cachedId;
        }
    }

    public static String getUserAgent() {
        if (!StringUtils2.isNotEmpty(userAgent)) {
            userAgent = String.format(
                    "%s@%s_%s_%s",
                    getSdkId(),
                    getAppName(),
                    DeviceInfo.getInstance().getOsName(),
                    getVersionName());
            return userAgent;
        } else {
            return userAgent;
        }
    }

    /**
     * Needs init with a non-null config; otherwise appConfig is null and this throws
     * NullPointerException.
     */
    public static String getSdkId() {
        return appConfig.sdkId;
    }

    public static String getAppName() {
        return appConfig.appName;
    }

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }

        // Set to empty first, so the null check above treats even a failed lookup as done and
        // later calls return the same value.
        processName = "";
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by pid among the running app processes; if several entries match, the
        // last one wins.
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
            }
        }
        if (!StringUtils2.isNotEmpty(processName)) {
            try {
                // Used when no entry matched. The kernel's cmdline file for this pid is read, and
                // trim removes its trailing NUL and whitespace. Any failure is printed and leaves
                // the name empty.
                File cmdlineFile = new File("/proc/" + Process.myPid() + "/cmdline");
                processName = StreamUtil.readLimitedText(new FileInputStream(cmdlineFile)).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    public static String getVersionName() {
        loadPackageInfo();
        return versionName;
    }

    private static void loadPackageInfo() {
        // Runs at most once, because packageInfoLoaded is set even after NameNotFoundException. A
        // failed lookup therefore leaves versionName null for the rest of the process.
        if (!packageInfoLoaded) {
            try {
                PackageManager pm = getApplication().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(getApplication().getPackageName(), 0);
                versionName = pi.versionName;
                versionCode = String.valueOf(pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logException("HOME", tag, "Failed to init package info", e);
            }

            packageInfoLoaded = true;
        }
    }

    /**
     * Reads key "ENV" from the store the factory returns for a null name, and falls back to
     * "online" when the key is unset.
     */
    @EnvType
    public static String getEnvType() {
        StorageFactory spStorageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore iSpStorage = spStorageFactory.create(null);
        return iSpStorage.getString("ENV", "online");
    }

    /**
     * Writes the same store and key that getEnvType reads.
     */
    public static void setEnvType(@EnvType String type) {
        StorageFactory spStorageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore iSpStorage = spStorageFactory.create(null);
        iSpStorage.putString("ENV", type);
    }
}
