/*
 * Backs a list of conversations for choosing one or several targets. Each row shows an avatar, a
 * title, an optional member count or description, a tag icon, a section header and a pinned
 * marker, plus a checkbox in multiple mode. The selection is a set of local cids, changed by the
 * checkbox click handler, selectCid, deselectCid and setSelectedCids. An OnItemCheckListener can
 * veto a check change, which reverts the box. Changing multiple mode clears the selection.
 * disabledCids and sectionMap are keyed by conversation id and are only read while binding rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationListAdapter extends BaseAdapter {
    private static final String TAG = ConversationListAdapter.class.getSimpleName();

    private List<DingtalkConversation> conversations;

    /**
     * Holds keys from ConversationUtils.getLocalCid. A cid passed to selectCid in any other form
     * will not show as checked.
     */
    private HashSet<String> selectedCids;

    private Context context;

    /**
     * Maps a conversation id to its section header text; when it is null, no headers are shown.
     */
    private HashMap<String, String> sectionMap;

    private boolean multipleMode;

    public static interface OnItemCheckListener {
        /**
         * Called when item is checked/unchecked
         *
         * @param position position of the item in the list
         * @param conversation the current item
         * @param isChecked the checked state of the item is changing into
         *
         * @return true indicating the item in the checked/unchecked state;
         *         false indicating the click is intervened and the item is NOT changing the state
         */
        boolean onItemChecked(int position, DingtalkConversation conversation, boolean isChecked);
    }

    /**
     * May be null. The caller's set is stored as given and the setter does not refresh, so changes
     * appear on the next bind.
     */
    private HashSet<String> disabledCids;
    private ConversationListAdapter.OnItemCheckListener listener;

    private ImageMagician imageMagician;
    private boolean isGlobalEdition;

    public ConversationListAdapter(Context context, List<DingtalkConversation> list) {
        this(context, list, null);
    }

    public ConversationListAdapter(Context context, List<DingtalkConversation> list, HashMap<String, String> sectionMap){
        this.context = context;
        this.conversations = list;
        this.sectionMap = sectionMap;
        selectedCids = new HashSet<String>();
        // The image loader is used for group tag pictures. The overseas flag is read once, here in
        // the constructor.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        isGlobalEdition = ToastUtils5.isOverseasBuild();
    }

    class ViewHolder{
        AvatarImageView avatar;
        TextView title;
        TextView sectionTitle;
        TextView groupCount;
        View topIcon;
        ImageView enterpriseIcon;
        CheckBox checkBox;
        ImageView rightArrow;
    }

    /**
     * Replaces the whole selection with the given list; null or empty leaves it empty. It always
     * refreshes.
     */
    public void setSelectedCids(List<String> cids) {
        selectedCids.clear();
        if (cids != null && !cids.isEmpty()) {
            selectedCids.addAll(cids);
        }
        notifyDataSetChanged();
    }

    public void setDisabledCids(HashSet<String> disabledCids) {
        this.disabledCids = disabledCids;
    }

    /**
     * Refreshes only when the cid is non-empty and was not already selected.
     */
    public void selectCid(String cid) {
        if (!TextUtils.isEmpty(cid) && selectedCids.add(cid)) {
            notifyDataSetChanged();
        }
    }

    public void deselectCid(String cid) {
        if (!TextUtils.isEmpty(cid) && selectedCids.remove(cid)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only a real change of mode clears the selection and refreshes. Setting the same value does
     * nothing, so the selection is kept.
     */
    public void setMultipleMode(boolean multipleMode) {
        if (this.multipleMode != multipleMode) {
            this.multipleMode = multipleMode;
            selectedCids.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnItemCheckListener(ConversationListAdapter.OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    public DingtalkConversation getConversation(int position) {
        return conversations.get(position);
    }

    /**
     * Returns the live set, not a copy. A caller that changes it changes the selection without a
     * refresh.
     */
    public Set<String> getSelectedCids() {
        return this.selectedCids;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids do not stay with a conversation when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated once and their holder is cached in the tag. A reused row keeps its
        // earlier state, which is why each view below is set on every path.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.forward_session_item, null);
            holder.avatar = (AvatarImageView)convertView.findViewById(R.id.session_icon);
            holder.title = (TextView)convertView.findViewById(R.id.session_title);
            holder.groupCount = (TextView) convertView.findViewById(R.id.group_count);
            holder.topIcon = convertView.findViewById(R.id.session_top);
            holder.enterpriseIcon = (ImageView) convertView.findViewById(R.id.enterprise_session_icon);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            holder.rightArrow = (ImageView)convertView.findViewById(R.id.session_right_arrow);
            holder.sectionTitle = (TextView)convertView.findViewById(R.id.tv_section_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final DingtalkConversation item = conversations.get(position);

        bindIcon(holder,item,(ListView)parent);

        // Hidden first; each path below shows the icon only when it finds one.
        holder.enterpriseIcon.setVisibility(View.GONE);
        if (null != item && item.mConversation != null && item.mConversation.type() == 1) {
            if (null != item.mConversation && item.mConversation.tag() == 4) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_conversation_safe_lock);
                // Bounds are fixed at 24×30 pixels, not dp.
                drawable.setBounds(0, 0, 24, 30);
                holder.title.setCompoundDrawables(null, null, drawable, null);
                holder.title.setCompoundDrawablePadding(ToastUtils5.dp2px(context, 3.0F));
            }else{
                holder.title.setCompoundDrawables(null, null, null, null);
                // A resource of 0 means there is no icon, so the icon stays hidden.
                int res = ConversationUtils.getIconRes(item.mConversation);
                if (res != 0) {
                    holder.enterpriseIcon.setVisibility(View.VISIBLE);
                    holder.enterpriseIcon.setImageResource(res);
                }
            }
        } else if (null != item && item.mConversation != null && item.mConversation.type() == 2) {
            holder.title.setCompoundDrawables(null, null, null, null);
            // These params are changed in place and set back on the view only when a tag picture
            // loads.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.enterpriseIcon.getLayoutParams();
            // 是否是获取到标签图片
            boolean isSetIcon = false;
            if (ConversationUtils.hasGroupTagConfig(item.mConversation)) {
                String tagPic = GroupTagManager.getInstance().getTagPic(item.mConversation);
                if (!TextHelper.isNullOrEmpty(tagPic)) {
                    imageMagician.setImageDrawable(holder.enterpriseIcon, tagPic, (AbsListView)parent);
                    // Non-global editions get a separate tag width and height. Global edition gets
                    // a square of one size.
                    if (!isGlobalEdition) {
                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.im_group_tag_width);
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.im_group_tag_height);
                    } else {
                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.im_group_tag_size_for_global);
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.im_group_tag_size_for_global);
                    }
                    holder.enterpriseIcon.setLayoutParams(layoutParams);
                    holder.enterpriseIcon.setVisibility(View.VISIBLE);
                    isSetIcon = true;
                }
            }

            // 标签处理
            if (!isSetIcon) {
                int res = ConversationUtils.getIconRes(item.mConversation);
                if (res != 0) {
                    holder.enterpriseIcon.setVisibility(View.VISIBLE);
                    holder.enterpriseIcon.setImageResource(res);
                }
            }
        }
        // The title defaults to the conversation title. For type 1, the nick of the first
        // mediaIdList entry replaces it when one exists.
        String title = "";
        if (item != null && item.mConversation != null) {
            title = item.mConversation.title();
        }

        if (item != null && item.mConversation != null && item.mConversation.type() == 1) {
            if (item.mediaIdList != null && item.mediaIdList.size() > 0) {
                title = item.mediaIdList.get(0).nick;
            } else {
                title = item.mConversation.title();
            }
        }

        // The count shows only for type 2 with a positive, not hidden total. For example,
        // totalMembers 35 formats member_count with "35". Otherwise the count is cleared and
        // hidden.
        if (item != null && item.mConversation != null && item.mConversation.type() == 2 && item.mConversation.totalMembers() > 0 && !ConversationUtils.isMemberCountHidden(item.mConversation)) {
            // 群会话：人数
            holder.title.setText(title);
            holder.groupCount.setVisibility(View.VISIBLE);
            holder.groupCount.setText(context.getString(R.string.member_count ,String.valueOf(item.mConversation.totalMembers())));
        } else {
            holder.title.setText(title);
            holder.groupCount.setVisibility(View.GONE);
            holder.groupCount.setText("");
        }

        if (item != null) {
            holder.title.setTag(item.mConversation);
        }
        // MySpaceChatNameHelper may replace the title and the description by conversation id. The
        // description receives the current count text, and a non-empty result shows groupCount
        // again even if it was hidden above.
        holder.title.setText(MySpaceChatNameHelper.getChatName(item.mConversation.conversationId(), title));
        String groupDesc = MySpaceChatNameHelper.getChatDesc(item.mConversation.conversationId(), holder.groupCount.getText() == null ? "" : holder.groupCount.getText().toString());
        if (!TextUtils.isEmpty(groupDesc)) {
            holder.groupCount.setVisibility(View.VISIBLE);
            holder.groupCount.setText(groupDesc);
        }

        // 默认隐藏 sectionTitle
        int visibility = View.GONE;
        // The header is shown only when the map holds a non-empty title for this conversation id.
        if (sectionMap != null && item.mConversation != null) {
            String sectionTitle = sectionMap.get(item.mConversation.conversationId());
            if (!TextUtils.isEmpty(sectionTitle)) {
                holder.sectionTitle.setText(sectionTitle);
                visibility = View.VISIBLE;
            }
        }
        holder.sectionTitle.setVisibility(visibility);

        // INVISIBLE rather than GONE, so the marker keeps its space and titles stay aligned.
        if (item.mConversation.getTop() > 0) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.INVISIBLE);
        }

        // There are three states. In multiple mode and not muted, the checkbox is shown and the
        // arrow hidden. In multiple mode and muted, the checkbox is invisible and the arrow shown.
        // In single mode, both are gone.
        if (multipleMode) {
            if (!ConversationUtils2.instance.isMuted(item.mConversation)) {
                final String key = ConversationUtils.getLocalCid(item.mConversation);
                holder.checkBox.setVisibility(View.VISIBLE);
                // Set on every bind from selectedCids, because a reused row may carry another
                // conversation's check.
                holder.checkBox.setChecked(selectedCids.contains(key));
                // Replaced on every bind so it captures this row's position, item and key.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // normally it is checkbox.isChecked() after native processing
                        boolean isChecked = holder.checkBox.isChecked();
                        // If the listener returns false, the box is reverted and the selection is
                        // left as it was. Otherwise the key is added or removed. No refresh
                        // follows, because the box already shows the new state.
                        if (listener != null && !listener.onItemChecked(position, item, isChecked)) {
                            holder.checkBox.setChecked(!isChecked);
                        } else {
                            if (isChecked) {
                                selectedCids.add(key);
                            } else {
                                selectedCids.remove(key);
                            }
                        }
                    }
                });
                // Matched by conversation id. A disabled box still shows its checked state.
                if (disabledCids != null && item.mConversation != null && disabledCids.contains(item.mConversation.conversationId())) {
                    holder.checkBox.setEnabled(false);
                } else {
                    holder.checkBox.setEnabled(true);
                }
                holder.rightArrow.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.rightArrow.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.rightArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Type 1 gets a per-user circle avatar and type 2 a group avatar; any other type leaves the
     * avatar as it was. Both handled types then apply the encrypt icon.
     */
    public void bindIcon(final ViewHolder holder ,final DingtalkConversation item,final ListView listView){
        if (item.mConversation.type() == 1) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.resetDefaultRes();
            if(item.mConversation.tag() == 4){
                holder.avatar.setBurnChat(false);
                holder.avatar.setImageResource(R.drawable.icon_burn_chat_avatar);
            }else{
                holder.avatar.setBurnChat(false);
                // The user id comes from the cid. Without a profile, the id string is used as the
                // name and no image is set.
                long userId = ConversationUtils.getUidFromCid(item.mConversation.conversationId());
                UserProfileObject foundUser = ContactInterface.getInterfaceImpl().getUserProfile(userId);
                if (null != foundUser) {
                    holder.avatar.setCircleAvatar(foundUser.nick, foundUser.avatarMediaId, listView);
                } else {
                    holder.avatar.setCircleAvatar(String.valueOf(userId), null, listView);
                }

            }

            ConversationUtils.setEncryptIcon(item.mConversation, holder.avatar);
        } else if (item.mConversation.type() == 2) {
            String url = IMInterface.getInterfaceImpl().getConversationIcon(item.mConversation);
            // The group placeholder resource is set before setGroupAvatar runs.
            holder.avatar.setDefaultRes(R.drawable.default_group_icon);
            GroupAvatarUtils.setGroupAvatar(holder.avatar ,url);
            ConversationUtils.setEncryptIcon(item.mConversation, holder.avatar);
        }
    }
}
