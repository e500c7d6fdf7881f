/*
 * A clickable text span that opens a profile for its user id. Robot profiles open the robot page.
 * Any other user has the tap recorded and the regular profile opened, with the add-friend
 * restriction flag passed along.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

public class UserProfileSpan extends ClickHandlerSpan {
    private long uid;
    private boolean forbiddenAddFriend;

    public UserProfileSpan(int color, long uid, boolean forbiddenAddFriend) {
        super(color);
        this.uid = uid;
        this.forbiddenAddFriend = forbiddenAddFriend;
    }

    @Override
    public void handleClick(View view) {
        // A uid of 10, a null view or a context that is not an Activity makes the click do
        // nothing.
        if( uid != 10L && view != null && view.getContext() instanceof Activity) {
            // 点击后判断若是机器人则拉起 普通消息跳传统 profile
            Activity activity = (Activity)view.getContext();
            UserProfileObject clickUser = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
            if (ChatUtil.isRobotProfile(clickUser)) {
                ContactInterface.getInterfaceImpl().nav2IMRobotProfile(activity, clickUser.uid, null);
            } else {
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
                ContactInterface.getInterfaceImpl().navToUserProfile(activity, uid, forbiddenAddFriend);
            }
        }
    }
}
