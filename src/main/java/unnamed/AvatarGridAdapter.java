/*
 * Adapts a list of ConversationUserProfile items into grid cells that each show an avatar and a
 * nickname. getView inflates the cell layout only when no recycled view is given. It stores the
 * found avatar and nickname views in a ViewHolder kept as the view's tag, then hands that holder
 * to the subclass's bindHolder to fill for the position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import java.util.List;

public abstract class AvatarGridAdapter extends ListDataAdapter<ConversationUserProfile> {

    public AvatarGridAdapter(Activity context) {
        super(context);
    }

    @Override
    public void setItems(List<ConversationUserProfile> newList) {
        super.setItems(newList);
    }

    @Override
    public List<ConversationUserProfile> getItems() {
        // Returns the inherited items field itself, not a copy.
        return items;
    }

    public String getTitle(ConversationUserProfile conversationUserProfileObject) {
        return null;
    }

    /** Rows are keyed by the member's uid. */
    @Override
    public String getItemKey(ConversationUserProfile item) {
        // A null item or a null profile yields an empty key, so all such rows share one key; a uid
        // of 42 gives "42".
        return item == null || item.profile == null ? "" : String.valueOf(item.profile.uid);
    }

    @Override
    public void replaceItems(List<ConversationUserProfile> newList) {
        super.replaceItems(newList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View raw = convertView;
        ViewHolder holder;
        if (raw == null) {
            // With no parent passed, the layout root's own layout params are not applied here.
            raw = context.getLayoutInflater().inflate(getLayoutId(), null);
            holder = new ViewHolder();
            holder.avatar = (AvatarImageView) raw.findViewById(ResourceIds.IdRes2.avatar);
            holder.nickname = (TextView) raw.findViewById(ResourceIds.IdRes2.nickname);
            raw.setTag(holder);
        } else {
            holder = (ViewHolder) raw.getTag();
        }
        bindHolder(position, holder);
        bindExtra(position, holder);
        return raw;
    }

    public abstract void bindHolder(int position, ViewHolder holder);

    private void bindExtra(int position, ViewHolder holder) {
    }

    private int getLayoutId() {
        return ResourceIds.LayoutIds.im_layout_ding_grid_avatar;
    }

    public class ViewHolder {
        public AvatarImageView avatar;
        public TextView nickname;
    }
}
