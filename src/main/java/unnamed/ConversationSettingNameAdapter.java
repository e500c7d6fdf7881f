/*
 * Lists user profiles as avatar-only rows for a conversation setting screen. getItemKey supplies
 * the uid as each row's key for ListDataAdapter, and getView reuses row views through a tag-stored
 * holder.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

public class ConversationSettingNameAdapter extends ListDataAdapter<UserProfileObject> {
    public ConversationSettingNameAdapter(Activity context) {
        super(context);
    }

    @Override
    public String getItemKey(UserProfileObject item) {
        // A null profile maps to the empty string, so every null item shares one key.
        return item != null ? String.valueOf(item.uid) : "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; the holder is stored as the
        // tag so later calls skip findViewById.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_conversation_setting_name, null);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserProfileObject user = items.get(position);
        // For a null item the avatar is not reset, so a recycled row keeps the previous user's
        // picture.
        if(user != null) {
            holder.avatar.setAvatar(user.nick, user.avatarMediaId);
        }

        return convertView;
    }

    class ViewHolder {
        AvatarImageView avatar;
    }
}
