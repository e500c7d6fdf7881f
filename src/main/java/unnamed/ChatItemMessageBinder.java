/*
 * Binds one cell of the avatar grid, showing the member's avatar from nick and media id and the
 * member's display name from the adapter's items at that position.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.wukong.im.Message;

public class ChatItemMessageBinder extends AvatarGridAdapter {
    private Message message;

    public ChatItemMessageBinder(Activity context, Message message) {
        super(context);
        this.message = message;
    }

    @Override
    public void bindHolder(final int position, final AvatarGridAdapter.ViewHolder holder) {
        ConversationUserProfile user = items.get(position);
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        if(user != null) {
            holder.avatar.setAvatar(user.profile.nick, user.profile.avatarMediaId);
            holder.nickname.setText(user.displayName);
        }
    }
}
