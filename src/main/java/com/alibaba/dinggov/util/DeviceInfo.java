/*
 * Collects a snapshot of device facts when initialize builds the single shared DeviceInfo from a
 * Context. The constructor fills five holders, each with fields fixed at construction: OS and
 * telephony identifiers with network hardware addresses, screen size and density, memory limits,
 * CPU ABIs, core count and frequencies, and storage totals. Callers read the public holder fields
 * or the screen-size getters, while the device id is fetched lazily from UTUtdid and cached.
 * getInstance only returns the stored reference, so initialize must run first, and calling it
 * again replaces the snapshot.
 */
package com.alibaba.dinggov.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ta.utdid2.device.UTUtdid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.AppRuntime;
import unnamed.StringUtils2;

public class DeviceInfo {

    /**
     * Stays null until initialize runs, so getInstance returns null to any caller that comes
     * earlier.
     */
    private static DeviceInfo instance = null;

    /**
     * Builds a new snapshot on every call and replaces any earlier one; the Context is used for
     * the telephony service, the activity service and the display metrics.
     */
    public static void initialize(Context context) {
        DeviceInfo.instance = new DeviceInfo(context);
    }

    /**
     * Each holder reads its values in its own constructor, so all the work happens here on the
     * calling thread, including the file reads in Cpu and Storage.
     */
    private DeviceInfo(Context context) {
        os = new Os(context);
        display = new Display(context);
        memory = new Memory(context);
        cpu = new Cpu();
        storage = new Storage();
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getOsName() {
        return "android";
    }

    /**
     * Both screen getters return the ints captured in Display at construction, so they do not
     * change afterwards.
     */
    public int getScreenWidth() {
        return display.widthPixels;
    }

    public int getScreenHeight() {
        return display.heightPixels;
    }

    /**
     * Returns the cached id unless StringUtils2.isEmpty rejects it; otherwise it asks UTUtdid,
     * using the application from AppRuntime, and caches the value. If that call throws, the trace
     * is printed and the old value is returned unchanged, so the next call tries again.
     */
    public String getDeviceId() {
        if (!StringUtils2.isEmpty(this.deviceId)) {
            return this.deviceId;
        } else {
            try {
                deviceId = UTUtdid.instance(AppRuntime.getApplication()).getValue();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return deviceId;
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String deviceId;

    public Os os;
    public Display display;
    public Memory memory;
    public Cpu cpu;
    public Storage storage;
    /**
     * 操作系统的一些基本参数
     */
    public static class Os {
        /**
         * Each identifier is either exactly 15 characters or empty; it stays empty when
         * READ_PHONE_STATE is not granted or the telephony call returns null.
         */
        public final String imsi;
        public final String imei;
        /**
         * Maps each interface name to its colon-separated upper-case hex hardware address;
         * interfaces with no name or no address are left out.
         */
        public final HashMap<String, String> interfaceAddresses = new HashMap<String, String>();

        /**
         * The lint warning is suppressed because the permission is checked explicitly before
         * either telephony call. Field initializers, including this map and the Build values, run
         * before this body, so loadNetworkAddresses finds the map ready.
         */
        @SuppressLint("MissingPermission")
        public Os(Context context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                String value = tm.getDeviceId();
                // Appends a fixed digit string and keeps the first 15 characters, so short values
                // are padded and long ones cut, e.g. "12345" becomes "123451234567890".
                this.imei = value != null ? (value + "123456789012345").substring(0, 15) : "";
                value = tm.getSubscriberId();
                this.imsi = value != null ? (value + "123456789012345").substring(0, 15) : "";
            } else {
                this.imei = "";
                this.imsi = "";
            }
            loadNetworkAddresses();
        }

        /**
         * If getNetworkInterfaces throws, the map stays empty; a failure on one interface is
         * printed and skipped, so the remaining interfaces are still recorded.
         */
        private void loadNetworkAddresses() {
            final Enumeration<NetworkInterface> interfaces;
            try {
                interfaces = NetworkInterface.getNetworkInterfaces();
            } catch (Exception e) {
                return;
            }
            while (interfaces.hasMoreElements()) {
                final NetworkInterface inter = interfaces.nextElement();
                final String address;
                try {
                    address = formatHardwareAddress(inter.getHardwareAddress());
                    if (inter.getName() != null && address != null) {
                        interfaceAddresses.put(inter.getName(), address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns null for a missing or empty address so the caller skips it; otherwise each byte
         * becomes two upper-case hex digits, e.g. {0x0A, (byte) 0xFF} gives "0A:FF:" and then
         * "0A:FF" once the trailing colon is removed.
         */
        private static String formatHardwareAddress(final byte bytes[]) {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            final StringBuilder buf = new StringBuilder();
            for (final byte b : bytes) {
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        }

        /**
         * Read as instance initializers each time an Os is built; Build.getRadioVersion is a
         * method call that may return null.
         */
        public final String model = Build.MODEL;
        public final String brand = Build.BRAND;
        public final String board = Build.BOARD;
        public final String manufacturer = Build.MANUFACTURER;
        public final String radioVersion = Build.getRadioVersion();

        public final String release = Build.VERSION.RELEASE;

        public final String bootloader = Build.BOOTLOADER;
        public final String fingerprint = Build.FINGERPRINT;
        public final String device = Build.DEVICE;
        public final String displayId = Build.DISPLAY;
        public final String buildId = Build.ID;
        public final String product = Build.PRODUCT;
        public final String serial = Build.SERIAL;
        public final String type = Build.TYPE;

        public final int sdkInt = Build.VERSION.SDK_INT;

    }

    /**
     * 屏幕参数
     */
    public static class Display {
        /**
         * Raw pixel size and density from the Context's resources, captured once.
         */
        public final int widthPixels;
        public final int heightPixels;
        public final int densityDpi;

        public Display(Context context) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            this.widthPixels = dm.widthPixels;
            this.heightPixels = dm.heightPixels;
            this.densityDpi = dm.densityDpi;
        }
    }

    /**
     * 内存参数
     */
    public static class Memory {
        /**
         * memoryClass and largeMemoryClass are the per-app heap limits in megabytes; totalMemory
         * is total device RAM in bytes from MemoryInfo.
         */
        public final long memoryClass;
        public final long largeMemoryClass;
        public final long totalMemory;

        public Memory(Context context) {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            this.memoryClass = activityManager.getMemoryClass();
            this.largeMemoryClass = activityManager.getLargeMemoryClass();

            final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            this.totalMemory = memoryInfo.totalMem;
        }
    }

    /**
     * CPU
     */
    public static class Cpu {
        /**
         * support abis
         */
        public final String abis;
        /**
         * abis is "" below API 21, where SUPPORTED_ABIS does not exist; otherwise it is the ABIs
         * joined by commas, such as "arm64-v8a,armeabi-v7a".
         */
        public final String hardware;
        public final int cpuCount;

        // Cpu Capacity
        public final int maxFreqKhz;
        /**
         * Both frequencies are in kHz and come only from cpu0's cpufreq files; an unreadable file
         * yields "", which is then passed to StringUtils2.parseIntSafe.
         */
        public final int minFreqKhz;

        public Cpu() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.abis = "";
            } else {
                this.abis = TextUtils.join(",", android.os.Build.SUPPORTED_ABIS);
            }
            this.hardware = Build.HARDWARE;
            this.cpuCount = countCpuCores();
            this.maxFreqKhz = StringUtils2
                    .parseIntSafe(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            this.minFreqKhz = StringUtils2
                    .parseIntSafe(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
        }

        /**
         * Counts entries named cpu followed by digits, so cpu0 to cpu7 give 8, while cpufreq and
         * cpuidle do not count. If the directory cannot be listed, listFiles returns null, the
         * resulting exception is swallowed, and 0 is returned.
         */
        private int countCpuCores() {
            int count = 0;
            try {
                final File[] cpuFiles = new File("/sys/devices/system/cpu/").listFiles(new FilenameFilter() {
                    Pattern pattern = Pattern.compile("cpu\\d+");

                    @Override
                    public boolean accept(File dir, String filename) {
                        return pattern.matcher(filename).matches();
                    }
                });
                count = cpuFiles.length;
            } catch (Exception e) {
            }
            return count;
        }

        /**
         * Returns "" only when opening or reading throws an IOException; for an empty file
         * readLine yields null.
         */
        private String readFirstLine(final String fileName) {
            String firstLine = "";
            try {
                firstLine = new BufferedReader(new FileReader(fileName)).readLine();
            } catch (IOException e) {
            }
            return firstLine;
        }
    }

    /**
     * Storage
     */
    public static class Storage {
        /**
         * Both are byte counts, computed as blocks times block size in long arithmetic, e.g.
         * 1,000,000 blocks of 4096 bytes give 4,096,000,000, which is beyond the int range.
         */
        public final long internalTotal;
        public final long externalAvailable;

        public Storage() {
            this.internalTotal = getInternalTotal();
            this.externalAvailable = getExternalAvailable();
        }

        /**
         * Free space on primary external storage that is available to the app, measured in the
         * constructor and again on each direct call.
         */
        public long getExternalAvailable() {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }

        public long getInternalTotal() {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        }

    }
}
