/*
 * A RecyclerView adapter that lists staff and group-chat entries with an optional checkbox and
 * reports taps to a listener. It keeps its own copy of the selected contacts plus a selected
 * count, and the owner refreshes both through setSelectedContacts. Binding compares that copy and
 * count with maxSelectCount to decide each checkbox state and whether a tap is passed on. In
 * multi-select mode a forwarded tap redraws the whole list.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.ContactSelectContract;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人页面通用的adapter
 */

public class ContactSelectAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, kept by reference; null means zero items.
     */
    private List<ContactSelectModel> contacts;
    /**
     * Local selection used only for contains checks; replaced in place by setSelectedContacts.
     */
    private List<ContactSelectModel> selectedContacts2;
    /**
     * Count compared against maxSelectCount; supplied by the caller in setSelectedContacts, so it
     * may differ from the local list's size.
     */
    private int selectedCount2;
    private ChatContactClickListener clickListener;
    private boolean multiSelect;
    private int maxSelectCount;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView((ChatContactViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 构造方法
     * @param data 联系人列表数据
     * @param selectedContacts 已选中的联系人
     * @param selectExternalParams 联系人选择外部参数
     * @param isMultiSelect 是否是多选模式
     */
    public ContactSelectAdapter(List<ContactSelectModel> data, List<ContactSelectModel> selectedContacts, ContactSelectExternalParams selectExternalParams, boolean isMultiSelect) {
        this.contacts = data;
        // The caller's list is copied, so later changes to it do not reach this adapter until
        // setSelectedContacts is called; null becomes an empty list.
        selectedContacts2 = (selectedContacts == null) ? new ArrayList<>(0) : new ArrayList<>(selectedContacts);
        selectedCount2 = selectedContacts2.size();
        this.multiSelect = isMultiSelect;
        maxSelectCount = selectExternalParams.maxSelectCount;
    }

    @NonNull
    public ChatContactViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_contact_item_view, null);
        return new ChatContactViewHolder(itemView);
    }

    public void bindItemView(@NonNull ChatContactViewHolder viewHolder, int position) {
        final ContactSelectModel model = contacts.get(position);
        updateItemState(viewHolder, model);
        viewHolder.itemView.setOnClickListener(v -> {
            // A tap passes through when the row is already selected (so it can be deselected) or
            // the limit is not reached; e.g. with maxSelectCount 3 and 3 selected, only selected
            // rows respond.
            if (selectedContacts2.contains(model) || selectedCount2 < maxSelectCount) {
                if (clickListener != null) {
                    final boolean isStaff = model.getStaff() != null;
                    // 1: 员工, 0: 群聊
                    @ContactSelectContract.ChatType int chatType = isStaff ? 1 : 0;
                    // isSelect is the requested new state, true for an unselected row; the adapter
                    // does not change its own selection here, only through setSelectedContacts.
                    clickListener.onContactClick(v, !selectedContacts2.contains(model), model, chatType);

                    if (multiSelect) {
                        // In multi-select mode every row is rebound after the listener returns.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void updateItemState(ChatContactViewHolder viewHolder, ContactSelectModel model) {
        viewHolder.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        // Below the limit every checkbox is enabled; at or above it only already-selected rows
        // stay enabled and unselected ones are shown disabled.
        if (selectedCount2 < maxSelectCount) {
            viewHolder.checkBox.setSelected(selectedContacts2.contains(model));
            viewHolder.checkBox.setEnabled(true);
        } else {
            if (selectedContacts2.contains(model)) {
                viewHolder.checkBox.setSelected(true);
                viewHolder.checkBox.setEnabled(true);
            } else {
                viewHolder.checkBox.setSelected(false);
                viewHolder.checkBox.setEnabled(false);
            }
        }

        final String title;
        final String avatar;
        final String info;
        // A row without a staff is treated as a conversation: its info line shows the member count
        // formatted into the group_chat_members string, while staff rows hide the info line.
        if (model.getStaff() != null) {
            final Staff staff = model.getStaff();
            avatar = staff.getAvatar();
            title = staff.getName();
            info = null;
        } else {
            final Conversation conversation = model.getConversation();
            title = conversation.title();
            avatar = conversation.icon();
            info = String.format(viewHolder.itemView.getContext().getResources().getString(R.string.group_chat_members), conversation.totalMembers());
        }

        viewHolder.avatarView.setAvatar(title, avatar);
        if (TextUtils.isEmpty(info)) {
            viewHolder.infoView.setVisibility(View.GONE);
        } else {
            viewHolder.infoView.setVisibility(View.VISIBLE);
            viewHolder.infoView.setText(info);
        }

        viewHolder.titleView.setText(title);
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setData(List<ContactSelectModel> mData) {
        this.contacts = mData;
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    public void setChatContactClickListener(ChatContactClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 刷新选中的用户列表，这个列表和外部维护的已选用户列表是相同的，只是在这里刷新一下，不影响外部数据
     */
    public void setSelectedContacts(List<ContactSelectModel> value, int size){
        this.selectedContacts2.clear();
        this.selectedContacts2.addAll(value);
        this.selectedCount2 = size;
        notifyDataSetChanged();
    }

    public interface ChatContactClickListener {
        /**
         * 点击回调
         * @param view view
         * @param isSelect 是否选中
         * @param model list model
         */
        void onContactClick(View view, boolean isSelect, ContactSelectModel model, @ContactSelectContract.ChatType int chatType);
    }

    /**
     * Holds the four child views looked up by id once per inflated row.
     */
    static class ChatContactViewHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        AvatarImageView avatarView;
        TextView titleView;
        TextView infoView;

        ChatContactViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.chat_contact_select_checkbox);
            avatarView = itemView.findViewById(R.id.chat_contact_select_avatar);
            titleView = itemView.findViewById(R.id.chat_contact_title);
            infoView = itemView.findViewById(R.id.chat_contact_info);
        }
    }
}
