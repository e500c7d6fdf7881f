/*
 * Holds one application entry for a list: fixed package details, mutable checked, selected and
 * enabled flags, and an install status that starts as Unknown.
 */
package unnamed;

import com.obvivex.emmsdk.api.AppManager;

/**
 * 应用详情
 */
public class AppInfo4 {
    public final int appId;
    public final String packageName;
    public final String versionName;
    public final String signature;
    public final String downloadUrl;
    public final String iconUrl;
    public final long size;
    public final String description;
    public final AppManager.AppType type;
    public final boolean system;
    /**
     * checked and selected start false and change only when callers set them.
     */
    public boolean checked;
    public boolean selected;
    public boolean enabled;
    private AppManager.AppStatus status;

    /**
     * Every null string argument is stored as "", so readers need no null checks; sizes of zero or
     * less become 0. enabled takes stopStatus unchanged.
     */
    public AppInfo4(int appId, String packageName, String versionName,
                    String signature, String downloadUrl,
                    String iconUrl, long size,
                    String description, AppManager.AppType type, boolean system, boolean stopStatus) {
        this.status = AppManager.AppStatus.Unknown;
        this.appId = appId;
        this.packageName = packageName == null ? "" : packageName;
        this.versionName = versionName == null ? "" : versionName;
        this.signature = signature == null ? "" : signature;
        this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
        this.iconUrl = iconUrl == null ? "" : iconUrl;
        this.size = size <= 0 ? 0 : size;
        this.description = description == null ? "" : description;
        this.type = type;
        this.system = system;
        this.enabled = stopStatus;
    }

    public void setStatus(AppManager.AppStatus status) {
        this.status = status;
    }

    public AppManager.AppStatus getStatus() {
        return status;
    }
}
