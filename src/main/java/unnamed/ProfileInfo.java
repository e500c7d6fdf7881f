/*
 * Pairs a user profile object with an integer status, both public and mutable.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

public class ProfileInfo {
    public UserProfileObject profile;
    public int status;
}
