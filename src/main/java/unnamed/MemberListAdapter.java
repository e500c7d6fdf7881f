/*
 * Shows conversation members as rows of avatar plus nickname. The uid serves as each row's key for
 * ListDataAdapter, and getView recycles row views through a holder kept in the view tag.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

public class MemberListAdapter extends ListDataAdapter<UserProfileObject> {

    public MemberListAdapter(Activity context) {
        super(context);
    }

    @Override
    public String getItemKey(UserProfileObject item) {
        // Null items all get the empty-string key.
        return item == null ? "" : String.valueOf(item.uid);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up the views once per new row; recycled rows get their holder back from
        // the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_member_list_item, null);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserProfileObject user = items.get(position);
        // A null user leaves the recycled row's avatar and name untouched from its previous
        // binding.
        if(user != null) {
            holder.avatar.setAvatar(user.nick, user.avatarMediaId);
            holder.name.setText(user.nick);
        }
        return convertView;
    }

    class ViewHolder {
        AvatarImageView avatar;
        TextView name;
    }
}
