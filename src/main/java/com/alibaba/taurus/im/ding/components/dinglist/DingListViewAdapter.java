/*
 * Feeds a list of ding items into a RecyclerView, choosing one of two row layouts from each item's
 * content type and whether the current user sent it. getItemViewType maps the item to a
 * DingItemType code. onCreateViewHolder uses isSendType on that code to pick the send or receive
 * layout and its holder. onBindViewHolder binds the item and wires its click. A click goes to the
 * registered ItemClickListener when one is set, and otherwise opens the item's conversation at its
 * message.
 */
package com.alibaba.taurus.im.ding.components.dinglist;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taurus.im.ding.components.dinglist.model.DingListItemVO;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources5;
import unnamed.DingListItemViewHolder;
import unnamed.DingReceiversViewHolder;
import unnamed.DingSenderViewHolder;
import unnamed.ImUtils;

public class DingListViewAdapter extends RecyclerView.Adapter<DingListItemViewHolder> {
    /**
     * Holds the caller's list object itself, so updateItems clears and refills that same list;
     * setItems can make it null, which getItemCount allows for.
     */
    private List<DingListItemVO> items;
    /**
     * Read at click time, so a listener set after binding still takes effect; while it is null,
     * clicks fall back to opening the chat.
     */
    private ItemClickListener itemClickListener;


    public DingListViewAdapter(List<DingListItemVO> dingListItemVOList) {
        items = dingListItemVOList;
        // A null input is replaced with an empty list so getItemCount and updateItems work on a
        // fresh adapter.
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public DingListItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        DingListItemViewHolder holder;
        // Sent codes get the send layout with DingReceiversViewHolder, and every other code gets
        // the receive layout with DingSenderViewHolder; itemType is also passed on to the holder.
        if (isSendType(itemType)) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(AppResources5.layout.ding_list_send_item_view, viewGroup, false);
            holder = new DingReceiversViewHolder(this, itemView, itemType);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(AppResources5.layout.ding_list_receive_item_view, viewGroup, false);
            holder = new DingSenderViewHolder(this, itemView, itemType);
        }
        return holder;
    }

    private boolean isSendType(@DingItemType int itemType) {
        // True for the five TO_ codes, which are the odd values 1 to 9.
        return itemType == DingItemType.TO_TEXT
                || itemType == DingItemType.TO_IMAGE
                || itemType == DingItemType.TO_AUDIO
                || itemType == DingItemType.TO_VIDEO
                || itemType == DingItemType.TO_FILE;
    }

    @Override
    public void onBindViewHolder(@NonNull DingListItemViewHolder viewHolder, int position) {
        DingListItemVO dingListItemVO = items.get(position);
        viewHolder.bind(dingListItemVO, position);
        // 点击消息跳转到会话消息具体位置
        viewHolder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, dingListItemVO);
            } else {
                ImUtils.openChatAndLocateMsg(viewHolder.context, dingListItemVO.conversationId, dingListItemVO.ext.msgId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DingListItemVO vo = items.get(position);
        // Example: contentType "voice" with isSelf true gives TO_AUDIO (5), which isSendType
        // accepts, so the row uses the send layout.
        switch (vo.contentType) {
            case "picture":
                return vo.isSelf ? DingItemType.TO_IMAGE : DingItemType.FROM_IMAGE;
            case "voice":
                return vo.isSelf ? DingItemType.TO_AUDIO : DingItemType.FROM_AUDIO;
            case "video":
                return vo.isSelf ? DingItemType.TO_VIDEO : DingItemType.FROM_VIDEO;
            case "file":
                return vo.isSelf ? DingItemType.TO_FILE : DingItemType.FROM_FILE;
            case "text":
                return vo.isSelf ? DingItemType.TO_TEXT : DingItemType.FROM_TEXT;
            default:
                // unknown content types are shown as sent text
                return DingItemType.TO_TEXT;
        }
    }

    public void updateItems(List<DingListItemVO> dingListItemVOList) {
        // Replaces the contents in place and keeps the same list object, so the list handed in
        // earlier is emptied and refilled.
        items.clear();
        items.addAll(dingListItemVOList);
    }

    public void setItems(List<DingListItemVO> dingListItemVOList) {
        // Swaps in the given list object and then redraws every row.
        items = dingListItemVOList;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(View view, DingListItemVO item);
    }

    /**
     * Constant holder used as an int type annotation; each FROM_ code is even and marks a received
     * item, and the odd TO_ code after it is the sent form of the same content.
     */
    public @interface DingItemType {
        int FROM_TEXT = 0;
        int TO_TEXT = 1;
        int FROM_IMAGE = 2;
        int TO_IMAGE = 3;
        int FROM_AUDIO = 4;
        int TO_AUDIO = 5;
        int FROM_VIDEO = 6;
        int TO_VIDEO = 7;
        int FROM_FILE = 8;
        int TO_FILE = 9;
    }
}
