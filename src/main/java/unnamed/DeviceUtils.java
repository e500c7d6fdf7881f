/*
 * Static checks on the device the app runs on. CPU core count and total RAM combine into a low-end
 * test. Model-name lists mark legacy devices, a focus blacklist, and models whose front and back
 * camera ids are swapped. Other methods read the ABI, SDK level, debuggable flag and camera
 * policy. The public application field must be assigned before isDebuggable can report true, and
 * getModel caches Build.MODEL on first use.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

public class DeviceUtils {
    /**
     * isInBlacklist matches these as substrings of Build.MODEL, so any model name that contains an
     * entry is caught.
     */
    private static final String[] unsupportedModels = {
            "GT-I9500",
    };
    /**
     * Assigned from outside; while it is null, isDebuggable returns false.
     */
    public static Application application;

    /**
     * Counts entries under /sys/devices/system/cpu named "cpu" followed by exactly one digit. If
     * listing fails, for instance listFiles returns null, the resulting exception is caught and
     * the count stays 1.
     */
    private static int countCpuCores() {
        int result = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            }
            File[] files = dir.listFiles(new CpuDirFilter());
            result = files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @TargetApi(16)
    public static long getTotalMemoryMb(Context context) {
        long result = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            result = readMemInfoTotal();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            result = mi.totalMem / (1024 * 1024);
        }

        return result;
    }

    /**
     * Takes the first line, e.g. "MemTotal:  2048000 kB", and splits it on single spaces. It skips
     * the empty pieces that repeated spaces produce and treats the first piece that parses as an
     * integer as kB: 2048000 / 1024 = 2000 MB.
     */
    private static long readMemInfoTotal() {
        String path = "/proc/meminfo";
        String firstLine;
        long totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();
            String[] fields = firstLine.split(" ");
            for (String num : fields) {
                if (num == null || num.equals("")) {
                    continue;
                }
                try {
                    totalRam = Integer.valueOf(num).intValue() / 1024;
                    break;
                } catch (Exception ignored) {
                }
            }
            br.close();
        } catch (IOException ioe) {
        }
        return totalRam;
    }

    public static boolean isLowEndDevice(Context context) {
        // Low end means fewer than two counted cores or less than 800 MB of RAM.
        return countCpuCores() < 2 || getTotalMemoryMb(context) < 800;
    }

    public static boolean isLegacyDevice() {
        // An empty model is never legacy; "ZTE U930" must match exactly, while the other two names
        // only need to appear within the model.
        if (TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }

        if (Build.MODEL.equals("ZTE U930")) {
            return true;
        }
        if (Build.MODEL.contains("GT-S7568")) {
            return true;
        }
        if (Build.MODEL.contains("HUAWEI C8816")) { // C8816
            return true;
        }
        return false;
    }

    public static boolean isArmV7() {
        return !TextUtils.isEmpty(Build.CPU_ABI) && Build.CPU_ABI.contains("armeabi-v7a");
    }

    public static boolean isDebuggable() {
        boolean debuggable = false;
        if (application != null) {
            try {
                ApplicationInfo info = application.getApplicationInfo();
                debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return debuggable;
    }

    private static String cachedModel;
    /**
     * Public and mutable; models in this set get back camera id 1 and front camera id 0 instead of
     * 0 and 1.
     */
    public static HashSet<String> swappedCameraModels = new HashSet<String>(Arrays.asList("MI 2S"));

    public static int getBackCameraId() {
        return swappedCameraModels.contains(DeviceUtils.getModel()) ? 1 : 0;
    }

    public static int getFrontCameraId() {
        return swappedCameraModels.contains(DeviceUtils.getModel()) ? 0 : 1;
    }

    public static String getModel() {
        if (cachedModel == null) {
            cachedModel = Build.MODEL;
        }
        return cachedModel;
    }

    /**
     * An empty model never matches; otherwise the result is true as soon as the model contains any
     * unsupportedModels entry.
     */
    public static boolean isInBlacklist() {
        boolean inBlacklist = false;
        for (String model : unsupportedModels) {
            if (TextUtils.isEmpty(Build.MODEL)) {
                break;
            }
            if (Build.MODEL.contains(model)) {
                inBlacklist = true;
                break;
            }
        }
        return inBlacklist;
    }

    /** Recording needs the platform's muxer (Android 4.3). */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** The camera is turned off by the device's administrator. */
    public static boolean isRestricted(Context context) {
        android.app.admin.DevicePolicyManager dpm = (android.app.admin.DevicePolicyManager)
                context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Passing null asks whether any active device admin has disabled the camera; a missing
        // policy service counts as not restricted.
        return dpm != null && dpm.getCameraDisabled(null);
    }
}
