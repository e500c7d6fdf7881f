/*
 * Declares storage for AppInfoModel records: lookup by package name, save and remove that report
 * success, clear, and refresh.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.AppInfoModel;

public interface AppInfoStore {
    AppInfoModel queryAppInfo(String packageName);
    boolean removeAppInfo(AppInfoModel appInfoModel);
    boolean saveAppInfo(AppInfoModel appInfoModel);
    void clearAppInfo();
    void refreshAppInfo();
}
