/*
 * Persists the current user's organisation ids as one comma-separated string under a fixed
 * preference key. Access goes through a lazily created singleton that uses double-checked locking.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.doraemon.performance.DDStringBuilder;

import java.util.List;

/**
 * 用户数据管理
 */
public class UserOrgCache {
    private static volatile UserOrgCache instance;

    public static UserOrgCache getInstance(){
        if (instance == null) {
            synchronized (UserOrgCache.class) {
                if (instance == null) {
                    instance = new UserOrgCache();
                }
            }
        }
        return instance;
    }
    /**
     * Keeps only non-null employees with a positive orgId, in list order, so orgIds 12, 0 and 34
     * store 12,34. A null profile or an empty list still writes an empty string, overwriting any
     * earlier list.
     */
    void saveOrgIds(UserProfileExtensionObject extensionObject){
        DDStringBuilder orgIdsbuilder = new DDStringBuilder();
        if(extensionObject != null && extensionObject.orgEmployees != null && extensionObject.orgEmployees.size() > 0){
            List<OrgEmployeeExtensionObject> orgList = extensionObject.orgEmployees;
            boolean hasOrgId = false;
            for (int i = 0; i < orgList.size(); i++){
                OrgEmployeeExtensionObject orgEmployees = orgList.get(i);
                if(orgEmployees != null && orgEmployees.orgId > 0){
                    // The flag puts a comma before every kept id except the first, so skipped
                    // entries leave no stray separators.
                    if (hasOrgId){
                        orgIdsbuilder.append(",");
                    }
                    orgIdsbuilder.append(orgEmployees.orgId);
                    hasOrgId = true;
                }
            }
        }
        PreferenceStore.getInstance().putString("_pref_key_user_org_id_list", orgIdsbuilder.toString());
    }
}
