/*
 * Decides from a staff member's visibility model whether calling or messaging them is allowed.
 * Each check starts at true. It turns false only when the model exists, is marked not visible, and
 * lists PHONE_HIDE for calling or CHAT_INVALID for messaging.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

public class VisibilityChecker
{
    /**
     * staff must be non-null. A null visibility model or null service list leaves the answer true.
     */
    public static boolean canCall(Staff staff)
    {
        boolean canCall = true;
        if(staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()){
            List<Staff.OperatorModel> serviceTypeModels = staff.getVisibilityModel().getServiceTypeModels();
            if(null != serviceTypeModels){
                // The scan continues after a match, but the flag only moves from true to false, so
                // order and duplicates make no difference.
                for(int i=0;i<serviceTypeModels.size();i++){
                    String serviceCode = serviceTypeModels.get(i).getServiceTypeCode();
                    if ("PHONE_HIDE".equals(serviceCode)) {
                        canCall = false;
                    }
                }
            }
        }
        return canCall;
    }

    public static boolean canSendMessage(Staff staff)
    {
        boolean canSendMessage = true;
        if(staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()){
            List<Staff.OperatorModel> serviceTypeModels = staff.getVisibilityModel().getServiceTypeModels();
            if(null != serviceTypeModels){
                // For example, service codes [PHONE_HIDE, CHAT_INVALID] on a hidden model block
                // both calling and messaging.
                for(int i=0;i<serviceTypeModels.size();i++){
                    String serviceCode = serviceTypeModels.get(i).getServiceTypeCode();
                    if ("CHAT_INVALID".equals(serviceCode)) {
                        canSendMessage = false;
                    }
                }
            }
        }
        return canSendMessage;
    }
}
