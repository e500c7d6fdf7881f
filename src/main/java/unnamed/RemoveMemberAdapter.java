/*
 * List adapter over member uids that shows each member's display name and avatar with a remove
 * button. getView reuses rows through RemoveMemberViewHolder, which starts an asynchronous
 * NameLoader on each bind and ignores results that no longer match its row. The remove button's
 * tag holds the row position, and the shared click listener turns it back into a uid for
 * OnRemoveListener. The conversation and name scheme given to the constructor are required and
 * used in every name lookup.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.gifemotion.CommonBaseAdapter;
import com.alibaba.wukong.im.Conversation;

public class RemoveMemberAdapter extends CommonBaseAdapter<Long> {
    private Activity activity;
    private Conversation conversation;
    private OnRemoveListener listener;
    private DingtalkBaseConsts.NAME_SCHEME nameScheme;

    public RemoveMemberAdapter(Activity activity, Conversation conversation, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
        super(activity);
        this.activity = activity;
        // Checked after super(activity), so a null conversation or scheme throws before the fields
        // are set.
        if (conversation == null || nameScheme == null) {
            throw new RuntimeException("param conversation or nameSchema cannot be null");
        }
        this.conversation = conversation;
        this.nameScheme = nameScheme;
    }

    /**
     * 安全获取位置的uid
     */
    private long getUserIdAt(final int position) {
        // Returns 0 for a negative or past-the-end position or a null entry; e.g. position 5 in a
        // 5-item list gives 0.
        long result = 0;
        if (position >= 0 && position < getCount()) {
            Long id = getItem(position);
            if (id != null) {
                result = id;
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        RemoveMemberViewHolder holder;
        View v = convertView;
        // New rows inflate the layout and store a holder as the tag; reused rows take that holder
        // back, with the conversationKey fixed when it was created.
        if (convertView == null) {
            v = inflater.inflate(AppResources11.LayoutIds.im_remove_my_added_members_item, parent, false);
            holder = new RemoveMemberViewHolder();
            v.setTag(holder);

            holder.avatarView = (AvatarImageView) v.findViewById(AppResources11.ViewIds.aiv_user);
            holder.removeButton = (TextView) v.findViewById(AppResources11.ViewIds.tv_remove);
            holder.usernameView = (TextView) v.findViewById(AppResources11.ViewIds.tv_username);
            holder.fullDivider = v.findViewById(AppResources11.ViewIds.v_divider_full);
            holder.partDivider = v.findViewById(AppResources11.ViewIds.v_divider_part);
        } else {
            holder = (RemoveMemberViewHolder) v.getTag();
        }

        long userId = getUserIdAt(position);
        holder.userId = userId;

        // The position is stored rather than the uid; the uid is looked up again at click time, so
        // it reflects the current data.
        holder.removeButton.setTag(position);
        holder.removeButton.setOnClickListener(removeClickListener);
        // Runs on every bind and cancels any lookup still pending for the row's previous user.
        holder.loadName();

        // Only the last row gets the full-width divider; the others get the partial one.
        if (position == getCount() - 1) {
            holder.fullDivider.setVisibility(View.VISIBLE);
            holder.partDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.fullDivider.setVisibility(View.INVISIBLE);
            holder.partDivider.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * 移除监听
     */
    public void setOnRemoveListener(final OnRemoveListener onOperationListener) {
        listener = onOperationListener;
    }

    /**
     * 移除点击监听
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v != null && v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                if (listener != null) {
                    listener.onRemove(getUserIdAt(position));
                }
            }
        }
    };

    /**
     * Receives the uid of the clicked row, or 0 when its position no longer maps to an item.
     */
    public interface OnRemoveListener {
        void onRemove(long uid);
    }

    class RemoveMemberViewHolder {
        private AvatarImageView avatarView;
        private TextView removeButton;
        private TextView usernameView;
        private View fullDivider;
        private View partDivider;
        private NameLoader nameLoader;

        private long userId;
        /**
         * Org id of the adapter's conversation, computed once when the holder is created and used
         * both in the request and to check replies.
         */
        private long conversationKey = ConversationUtils.getOrgIdOfConversation(conversation);

        public void loadName() {
            if (nameLoader != null) {
                nameLoader.cancel();
            }

            // Clearing first means a failed or stale lookup leaves the row blank instead of
            // showing another member.
            usernameView.setText(null);
            avatarView.setAvatar(null, null);

            nameLoader = new NameLoader(activity, new NameLoader.NameCallback() {
                @Override
                public void onNameLoaded(final CorpUser nameWrapper) {
                    // A result is accepted only if its conversation id, uid and org id all match
                    // what this holder now shows, so a reply for a user the row showed earlier is
                    // dropped.
                    if (nameWrapper != null &&
                            TextUtils.equals(nameWrapper.getCid(), conversation.conversationId())
                            && nameWrapper.getUid() == userId && nameWrapper.getOrgId() == conversationKey) {
                        // The avatar comes from the local profile lookup and stays cleared when
                        // that returns null; the name comes from the loader result.
                        UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfile(userId);
                        if (userProfileObject != null) {
                            avatarView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
                        }
                        usernameView.setText(nameWrapper.getName());
                    }
                }

                @Override
                public void onNameFailed(final String errCode, final String reason) {
                }
            });
            nameLoader.fetchNameToShow(conversation.conversationId(), conversationKey, userId, nameScheme);
        }
    }
}
