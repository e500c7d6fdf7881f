/*
 * Profile action that looks up the visited staff member's cell phone and dials it. It is offered
 * only when the visited and login staff are both known and their account ids differ. The visited
 * account status must also be 0, and no hidden-visibility rule may carry the PHONE_HIDE service
 * code.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

public class PhoneVisibilityAction extends ProfileActionItem implements ProfileActionItem.OnActionItemClickListener {

    public PhoneVisibilityAction(String iconfont, String actionName) {
        super(iconfont, actionName);
        setOnActionItemClickListener(this);
    }

    @Override
    public boolean isAvailable() {
        ProfileContext profileContext = getProfileContext();
        Staff staff = profileContext.getVisitedStaff();
        Staff longinStaff = profileContext.getLoginStaff();
        boolean isAvailable = staff!=null && longinStaff != null
                && staff.getAccountId() != longinStaff.getAccountId()
                && staff != null && staff.account.status == 0;
        // Example: a visited staff with visibility false whose only service code is CHAT_INVALID
        // stays available, but adding PHONE_HIDE makes it unavailable.
        if (isAvailable && staff.getVisibilityModel() != null &&
                !staff.getVisibilityModel().isVisibility()) {
            List<Staff.OperatorModel> operatorModels = staff.getVisibilityModel().getServiceTypeModels();
            if (operatorModels != null) {
                for (int j = 0; j < operatorModels.size(); j++) {
                    String typeCode = operatorModels.get(j).getServiceTypeCode();
                    if ("PHONE_HIDE".equals(typeCode)) {
                        return false;
                    }
                }
            }
        }
        return isAvailable;
    }

    @Override
    public void onActionItemClick(ProfileActionPlugin actionPlugin, final ProfileContext context) {
        // The number arrives through a callback. Dialing casts the profile context to Activity, so
        // that context must be an Activity.
        ContactUtils.fetchCellPhone(context.getContext(), context.getVisitedStaff().getTenantId(),
                context.getVisitedStaff().getCode(), new ContactUtils.StringCallback() {
                    @Override
                    public void onResult(String s) {
                        DialUtils.dial((Activity)context.getContext(),s);
                    }
                });
    }

}
