package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

/**
 * The avatars of a few group members in a grid (MemberPreviewPopup): one avatar a member, drawn
 * from their nick and avatar media id.
 */
public class MemberGridAdapter extends BaseListAdapter<UserProfileObject> {

    private static final int AVATAR_SIZE_DP = 40;

    public MemberGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarImageView avatarView;
        if (convertView instanceof AvatarImageView) {
            avatarView = (AvatarImageView) convertView;
        } else {
            avatarView = new AvatarImageView(activity);
            int size = ToastUtils5.dpToPx(activity, AVATAR_SIZE_DP);
            avatarView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        UserProfileObject profile = getItem(position);
        if (profile != null) {
            avatarView.setAvatar(profile.nick, profile.avatarMediaId);
        }
        return avatarView;
    }
}
