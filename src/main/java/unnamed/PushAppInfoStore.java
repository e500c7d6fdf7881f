/*
 * Declares a store of PushAppInfoModel records: add and remove that report success, clear, listing
 * and resource release.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.PushAppInfoModel;

import java.util.List;

public interface PushAppInfoStore {
    boolean removePushAppInfo(PushAppInfoModel pushAppInfoModel);
    void clearPushAppInfo();
    boolean addPushAppInfo(PushAppInfoModel pushAppInfoModel);
    List<PushAppInfoModel> getPushAppInfoList();
    void releaseResources();
}
