package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.taurus.im.ding.components.dinglist.DingListViewAdapter;
import com.alibaba.taurus.im.ding.components.dinglist.model.DingListItemVO;

/**
 * Adds the sender's avatar, name, second text line and unread dot to the base row.
 */
public class DingSenderViewHolder extends DingListItemViewHolder {

    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView orgNameView;
    private View unreadTip;
    public DingSenderViewHolder(RecyclerView.Adapter adapter,@NonNull View itemView,@DingListViewAdapter.DingItemType int itemType) {
        super(adapter,itemView,itemType);
        avatarView = itemView.findViewById(AppResources.IdRes.ding_sender_avatar);
        nameView = itemView.findViewById(AppResources.IdRes.ding_sender_name);
        orgNameView = itemView.findViewById(AppResources.IdRes.ding_sender_org_name);
        unreadTip = itemView.findViewById(AppResources.IdRes.ding_unread_tip);
    }

    @Override
    public void bind(final DingListItemVO dingListItemVO,int position) {
        super.bind(dingListItemVO,position);
        avatarView.setAvatar(dingListItemVO.nickname, dingListItemVO.summary);
        // A tap opens the profile page for the sender's userId.
        avatarView.setOnClickListener((v) -> {
            Router.getInstance().build("/setting/profile.html")
                    .withString("staffId", dingListItemVO.userId).navigation();
        });
        nameView.setText(dingListItemVO.nickname);
        orgNameView.setText(dingListItemVO.avatarUrl);
        // The dot hides once the item is marked recalled. DingListEventListener sets that flag and
        // notifies page 0 to rebind the row.
        unreadTip.setVisibility(dingListItemVO.recalled?View.GONE:View.VISIBLE);
    }
}
