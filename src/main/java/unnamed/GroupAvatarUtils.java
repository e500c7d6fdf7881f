/*
 * Shows a group avatar: a null or empty media id sets the bundled default group icon, and any
 * other id goes to setAvatar with a null first argument.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

/**
 * 群头像使用mediaId显示，mediaId为空时显示默认群头像
 */
public class GroupAvatarUtils {

    public static void setGroupAvatar(AvatarImageView avatarImgView, String avatarMediaId) {
        if (TextUtils.isEmpty(avatarMediaId)) {
            avatarImgView.setImageResource(R.drawable.default_group_icon);
        } else {
            avatarImgView.setAvatar(null, avatarMediaId);
        }
    }
}
