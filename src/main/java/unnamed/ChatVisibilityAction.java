/*
 * Profile action that opens an instant-message chat with the visited staff member. It registers
 * itself as its own click listener. It is offered only when the account status is 0 and no
 * hidden-visibility rule carrying the CHAT_INVALID service code applies.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

public class ChatVisibilityAction extends ProfileActionItem implements ProfileActionItem.OnActionItemClickListener {

    public ChatVisibilityAction(String iconfont, String actionName) {
        super(iconfont, actionName);
        setOnActionItemClickListener(this);
    }

    @Override
    public boolean isAvailable() {
        ProfileContext profileContext = getProfileContext();
        Staff staff = profileContext.getVisitedStaff();
        // Example: status 0 with no visibility model returns true, while a model with visibility
        // false that lists CHAT_INVALID makes the loop return false.
        boolean isAvailable = staff != null && staff.account.status == 0;
        if (isAvailable && staff.getVisibilityModel() != null &&
                !staff.getVisibilityModel().isVisibility()) {
            List<Staff.OperatorModel> operatorModels = staff.getVisibilityModel().getServiceTypeModels();
            if (operatorModels != null) {
                for (int j = 0; j < operatorModels.size(); j++) {
                    String typeCode = operatorModels.get(j).getServiceTypeCode();
                    if ("CHAT_INVALID".equals(typeCode)) {
                        return false;
                    }
                }
            }
        }
        return isAvailable;
    }

    @Override
    public void onActionItemClick(ProfileActionPlugin actionPlugin, ProfileContext context) {
        ContactUtils.startImChat(context.getContext(), context.getVisitedStaff());
    }

}
