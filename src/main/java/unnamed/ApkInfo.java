package unnamed;

import java.util.List;

/** An installed app as the EMM reports it: name, package, version, install times, uid, permissions, size. */
public class ApkInfo {
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public long firstInstallTime;
    public long lastUpdateTime;
    public int uid;
    public List<String> permissions;
    /** Bytes (the package file, or cache + code + data on older systems). */
    public long size;
}
