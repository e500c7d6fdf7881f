/*
 * Holds one application's catalog details, fixed at construction, plus a few mutable fields
 * (version bounds, sort order, download link, hash, version and permission lists) and an install
 * status that is set separately through setStatus.
 */
package unnamed;

import com.obvivex.emmsdk.api.AppManager;
import com.obvivex.emmsdk.component.net.response.info.AppVersion;

import java.util.List;

/**
 * 应用详情
 */
public class AppDetail {
    public final int appId;
    public final String name;
    public final String iconUrl;
    public final String packageName;
    public final String versionName;
    public final long size;
    public final String description;
    public final String developer;
    public final String updateTime;
    public final boolean system;
    public final String category;
    public final String tag;
    public final AppManager.AppType type;
    public final boolean enabled;
    /**
     * These defaults are always overwritten by the constructor.
     */
    public int minCode = 0;
    public int maxCode = 0;
    public int sortOrder;
    public String downloadUrl;
    public String md5;
    public List<AppVersion> versions;// 版本列表
    public List<String> permissions;// 权限列表
    /**
     * Starts null and stays null until setStatus is called, unlike AppInfo4, which starts at
     * Unknown.
     */
    private AppManager.AppStatus status;

    /**
     * Most string arguments become "" when null, but name, downloadUrl and md5 are kept as given;
     * a size of zero or below becomes 0, so -5 stores 0. The versions and permissions lists are
     * stored by reference, and enabled takes the stopStatus argument unchanged.
     */
    public AppDetail(int appId, String name, String iconUrl,
                     String packageName, String versionName, long size,
                     String description, String developer, String updateTime,
                     boolean system, String category, String tag,
                     AppManager.AppType type, boolean stopStatus,
                     int minCode, int maxCode, int sortOrder, String downloadUrl, String md5, List<AppVersion> versions, List<String> permissions) {
        this.appId = appId;
        this.name = name;
        this.iconUrl = iconUrl == null ? "" : iconUrl;
        this.packageName = packageName == null ? "" : packageName;
        this.versionName = versionName == null ? "" : versionName;
        this.size = size <= 0 ? 0 : size;
        this.description = description == null ? "" : description;
        this.developer = developer == null ? "" : developer;
        this.updateTime = updateTime == null ? "" : updateTime;
        this.system = system;
        this.category = category == null ? "" : category;
        this.tag = tag == null ? "" : tag;
        this.type = type;
        this.enabled = stopStatus;
        this.minCode = minCode;
        this.maxCode = maxCode;
        this.sortOrder = sortOrder;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.versions = versions;
        this.permissions = permissions;
    }

    public void setStatus(AppManager.AppStatus status) {
        this.status = status;
    }

    public AppManager.AppStatus getStatus() {
        return status;
    }
}
