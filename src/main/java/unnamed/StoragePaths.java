package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the EMM keeps its files on shared storage (one folder, removed with the device's
 * enrolment): logs, downloaded packages, profiles, volume-purchase apps and other files; and where
 * a memory card may be mounted.
 */
public final class StoragePaths {
    public static final String basePath = Environment.getExternalStorageDirectory().getPath() + "/obvivex/";
    public static final String storageDir = basePath;
    public static final String logDir = basePath + "log";
    public static final String DOWNLOAD_DIR = basePath + "download/";
    public static final String PROFILE_DIR = basePath + "profile/";
    public static final String VPP_DIR = basePath + "vpp/";
    public static final String OTHER_DIR = basePath + "other/";
    public static final String deviceModel = Build.MODEL == null ? "" : Build.MODEL;
    /** Usual mount points of a memory card, in the order they are tried. */
    public static final String[] candidatePaths = {
            "/storage/sdcard1", "/storage/extSdCard", "/storage/external_SD", "/mnt/sdcard/external_sd",
            "/mnt/external_sd", "/mnt/extSdCard", "/storage/sdcard0/external_sdcard", "/mnt/sdcard2"};

    private StoragePaths() {
    }

    /** The mount points the kernel lists now (empty when they cannot be read). */
    public static List<String> getMountedPaths() {
        List<String> paths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length > 1) {
                    paths.add(parts[1]);
                }
            }
        } catch (IOException e) {
            Logger8.debug("StoragePaths", "mounts not readable: " + e);
        }
        return paths;
    }
}
