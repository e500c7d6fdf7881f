/*
 * Adapter for a read/unread list that shows each entry's name and avatar. setData replaces the
 * backing list with the caller's instance, and addData appends to whichever list is current. Null
 * arguments to either method are ignored. Both refresh the whole list.
 */
package com.alibaba.taurus.im.ding.components.crateding.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.taurus.im.ding.components.crateding.DingReadUnReadListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources5;

/**
 * 已读、未读列表
 */
public class DingReadUnReadListAdapter extends RecyclerView.Adapter<DingReadUnReadListAdapter.ReadUnReadViewHolder>{

    private Context context;
    private List<DingReadUnReadListModel> models;


    /**
     * Starts with an empty mutable list, so addData works before any setData call.
     */
    public DingReadUnReadListAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();

    }

    public void setData(List<DingReadUnReadListModel> mData) {
        if (mData != null) {
            // The caller's list is stored by reference, so a later addData writes into that list,
            // and an unmodifiable list makes addAll throw.
            this.models = mData;
            notifyDataSetChanged();
        }
    }

    public void addData(List<DingReadUnReadListModel> mData) {
        if (mData != null) {
            // Appends to the current backing list and redraws every row, not just the new ones.
            this.models.addAll(mData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // models is never set to null by the shown methods; the null check only guards the count.
        return models == null ? 0 : models.size();
    }


    @NonNull
    @Override
    public ReadUnReadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(AppResources5.LayoutRes2.item_ding_read_unread, viewGroup, false);
        return new ReadUnReadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReadUnReadViewHolder readUnReadViewHolder, int i) {
        DingReadUnReadListModel bean = models.get(i);
        readUnReadViewHolder.nameView.setText(bean.getName());
        // Binding fills only the name and avatar; each row passes its name along with the avatar.
        readUnReadViewHolder.avatarView.setAvatar(bean.getName(), bean.getAvatar());
    }

    public class ReadUnReadViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private AvatarImageView avatarView;
        private TextView dingView;
        private ImageView dingIcon;

        /**
         * All four child views are looked up once per holder, so the item layout must define these
         * ids.
         */
        public ReadUnReadViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(AppResources5.IdRes2.tv_name);
            avatarView = itemView.findViewById(AppResources5.IdRes2.avatar);
            dingView = itemView.findViewById(AppResources5.IdRes2.tv_ding);
            dingIcon = itemView.findViewById(AppResources5.IdRes2.iv_ding);
        }

    }
}
