/*
 * Two static checks report whether an employee record with a positive orgId has role value 1 or
 * role value 2; a null record or an orgId of zero or less gives false for both.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

public class OrgEmployeeRoles {

    public static boolean isRoleOne(OrgEmployeeExtensionObject force) {
        boolean roleOne = false;
        if(force != null && force.orgId > 0) {
            if(force.role == 1) {
                roleOne = true;
            }
        }
        return roleOne;
    }

    public static boolean isRoleTwo(OrgEmployeeExtensionObject force) {
        boolean roleTwo = false;
        if(force != null && force.orgId > 0) {
            if(force.role == 2) {
                roleTwo = true;
            }
        }
        return roleTwo;
    }

}
