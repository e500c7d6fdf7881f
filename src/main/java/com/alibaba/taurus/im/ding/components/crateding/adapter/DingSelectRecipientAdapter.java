/*
 * Adapter for the DING recipient picker. Position 0 is a "select all" row and the remaining
 * positions are recipients. It handles every row's click itself. Selection is kept as user-id
 * strings: a click on row 0 toggles everyone, and any other row toggles one recipient. After each
 * click all rows are rebound and the listener gets the selected models in the order they were
 * picked. The view type decides whether a row shows its pinyin letter header, located through
 * letterIndex.
 */
package com.alibaba.taurus.im.ding.components.crateding.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.taurus.im.ding.components.crateding.model.DingMessageRecipientModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppResources5;

public class DingSelectRecipientAdapter extends RecyclerView.Adapter<DingSelectRecipientAdapter.SelectRecipientViewHolder> implements View.OnClickListener {


    private List<DingMessageRecipientModel> recipients;
    private ArrayMap<String, Integer> letterIndex;
    /**
     * Insertion order is the order reported to the listener; a repeated id is stored once.
     */
    private Set<String> selectedIds = new LinkedHashSet<>();
    private DingSelectRecipientAdapter.OnItemClickListener listener;

    /**
     * data may be null, which gives an empty list. selectedIdList preselects recipients by user-id
     * string.
     */
    public DingSelectRecipientAdapter(@Nullable List<DingMessageRecipientModel> data,
                                      ArrayMap<String, Integer> letters, List<String> selectedIdList) {
        this.recipients = data;
        this.letterIndex = letters;
        if (selectedIdList != null) {
            selectedIds.addAll(selectedIdList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Replaces the rows and letter offsets but keeps selectedIds, so ids missing from the new list
     * stay selected yet are skipped when results are built.
     */
    public void updateData(List<DingMessageRecipientModel> mData, ArrayMap<String, Integer> lettes) {
        this.recipients = mData;
        this.letterIndex = lettes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectRecipientViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(AppResources5.LayoutRes2.item_select_ding_receiver, viewGroup, false);
        // Header visibility is fixed when the holder is created. Because holders are reused only
        // within one view type, a row keeps the header setting of its type.
        return new DingSelectRecipientAdapter.SelectRecipientViewHolder(view,
                viewType == ItemType.CHOOSE_NORMAL_WITH_HEADER ||
                        viewType == ItemType.CHOOSE_ME
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SelectRecipientViewHolder selectRecipientViewHolder, int i) {
        // Even row 0 is read here, so recipients needs a placeholder entry at position 0 for the
        // all row.
        long saveId = recipients.get(i).getUserId();
        updateCheckState(selectRecipientViewHolder, selectedIds.contains("" + saveId));

        DingMessageRecipientModel bean = recipients.get(i);
        selectRecipientViewHolder.avatarView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        selectRecipientViewHolder.avatarView.setVisibility(View.VISIBLE);
        selectRecipientViewHolder.itemView.setTag(i);//添加点击监听
        selectRecipientViewHolder.itemView.setOnClickListener(this);
        //根据type赋值不同的数据:姓名APP用户头像，首字母

        int itemType = getItemViewType(i);
        switch (itemType) {
            case ItemType.CHOOSE_ALL:
                 /*
                    数量校验：
                    all比total数量小1，如果total的数量大于0的，要不然即便全不选的时候也会是all
                 */
                boolean selectAll = recipients.size() - 1 == selectedIds.size() && selectedIds.size() > 0;
                updateCheckState(selectRecipientViewHolder, selectAll);
                selectRecipientViewHolder.avatarView.setVisibility(View.GONE);
                selectRecipientViewHolder.nameView.setText(AppResources5.StringRes2.all_select);
                selectRecipientViewHolder.headView.setText(AppResources5.StringRes2.ding_selected_recipients);
                break;
            case ItemType.CHOOSE_NORMAL:
            case ItemType.CHOOSE_NORMAL_WITH_HEADER:
                selectRecipientViewHolder.nameView.setText(bean.getName());
                // Requires a non-empty pinyin; the header shows its first character in upper case.
                selectRecipientViewHolder.headView.setText(("" + bean.getPinyin().charAt(0)).toUpperCase());
                selectRecipientViewHolder.avatarView.setAvatar(bean.getName(), bean.getAvatar());
                break;
            default:
                selectRecipientViewHolder.nameView.setText(AppResources5.StringRes2.me);
                selectRecipientViewHolder.headView.setText("#");
                selectRecipientViewHolder.avatarView.setAvatar(bean.getName(), bean.getAvatar());
                break;
        }

    }

    private void updateCheckState(@NonNull DingSelectRecipientAdapter.SelectRecipientViewHolder selectReceiverHolder, boolean isCheck) {
        selectReceiverHolder.checkView.setImageResource(isCheck ?
                AppResources5.DrawableRes2.check_staff_click : AppResources5.DrawableRes2.check_staff_unclick);
        selectReceiverHolder.itemView.setSelected(isCheck);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {        //全选时才会有 position 0
            return ItemType.CHOOSE_ALL;
        } else if (hasHeader() && position == 1) {
            return ItemType.CHOOSE_ME;
        } else {//返回只返回一次的HEAD类型
            // letterIndex maps a lowercase initial to the number of recipients before that group.
            // Example with {"a":0,"b":3}: position 1 gives 1-0-1=0, so it has a header; position 2
            // gives 1, so it is normal; position 4 of "b" gives 4-3-1=0, so it has a header.
            DingMessageRecipientModel item = recipients.get(position);
            String firstChat = ("" + item.getPinyin().charAt(0)).toLowerCase();
            int index = (letterIndex == null || letterIndex.get(firstChat) == null) ? 0 : letterIndex.get(firstChat);
            // The subtracted 1 skips the all row; it would be 2 if hasHeader returned true.
            int firstIndex = position - index - (hasHeader() ? 2 : 1);//同组第一个,首字母对应#之后的position
            return firstIndex == 0 ? ItemType.CHOOSE_NORMAL_WITH_HEADER : ItemType.CHOOSE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return recipients == null ? 0 : recipients.size();
    }

    private boolean hasHeader() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored in onBindViewHolder.
        int position = (int) v.getTag();
        switch (position) {
            case 0://all
                // Example with 4 recipients: if 2 are selected, the tap selects all 4 from index 1
                // on; a second tap finds 4 == 5-1 and clears them.
                if (selectedIds.size() == recipients.size() - 1) {
                    selectedIds.clear();//cancel all
                } else {
                    selectedIds.clear();
                    for (int i = 1; i < recipients.size(); i++) {
                        selectedIds.add(recipients.get(i).getUserId() + "");
                    }//select all
                }
                break;
            default:
                String saveId = recipients.get(position).getUserId() + "";
                if (selectedIds.contains(saveId)) {//uncheck
                    selectedIds.remove(saveId);
                } else {//check
                    selectedIds.add(saveId + "");
                }
                break;
        }
        // Rebinding every row keeps the all row's check mark in step with single toggles.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(getSelectedRecipients());
        }
    }

    /**
     * For each selected id, in pick order, this finds the first recipient with that id. Its cost
     * grows with selection size times list size.
     */
    private List<DingMessageRecipientModel> getSelectedRecipients() {
        List<DingMessageRecipientModel> result = new ArrayList<>();
        if (recipients != null && recipients.size() > 0) {
            for (String uid : selectedIds) {
                for (DingMessageRecipientModel bean : recipients) {
                    String id = bean.getUserId() + "";
                    if (TextUtils.equals(id, uid)) {
                        result.add(bean);
                        break;
                    }
                }
            }
        }
        return result;
    }

    public class SelectRecipientViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkView;
        private TextView nameView;
        private TextView headView;
        private AvatarImageView avatarView;

        public SelectRecipientViewHolder(@NonNull View itemView, boolean show) {
            super(itemView);
            checkView = itemView.findViewById(AppResources5.IdRes2.imgCheck);
            nameView = itemView.findViewById(AppResources5.IdRes2.tv_name);
            headView = itemView.findViewById(AppResources5.IdRes2.tv_head);
            avatarView = itemView.findViewById(AppResources5.IdRes2.avatar);
            // Only the header and me view types show the letter header.
            headView.setVisibility(show ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Mirrors the first two ItemType values as public position constants.
     */
    public @interface ListPositionType {
        int CHOOSE_ALL = 0;
        int CHOOSE_ME = 1;
    }

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    @interface ItemType {
        int CHOOSE_ALL = 0;
        int CHOOSE_ME = 1;
        int CHOOSE_NORMAL_WITH_HEADER = 2;
        int CHOOSE_NORMAL = 3;
    }

    /**
     * Receives the full current selection after every click, not only the change.
     */
    public interface OnItemClickListener {
        void onSelectionChanged(List<DingMessageRecipientModel> selectedList);
    }
}
