/*
 * Converts a Staff record into either of two user profile models and returns null for null input.
 * The account id becomes uid, the name fills nick, alias and realName, and the mobile number is
 * copied. isActive and isFriend are always set to true, whatever the staff data says.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dinggov.bundle.contact.model.Staff;

public class UserProfileConverter {

    public static UserProfileExtensionObject toUserProfileExtension(Staff staff) {
        if (staff == null) {
            return null;
        }

        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = staff.getAccountId();
        profile.nick = staff.getName();
        profile.alias = staff.getName();

        profile.isActive = true;
        profile.isFriend = true;
        profile.mobile = staff.getMobile();
        profile.realName = staff.getName();

        return profile;
    }

    public static UserProfileObject toUserProfile(Staff staff) {
        if (staff == null) {
            return null;
        }

        UserProfileObject profile = new UserProfileObject();
        profile.uid = staff.getAccountId();
        profile.nick = staff.getName();
        profile.alias = staff.getName();
        profile.isActive = true;
        profile.isFriend = true;
        profile.mobile = staff.getMobile();
        profile.realName = staff.getName();

        return profile;
    }


}
