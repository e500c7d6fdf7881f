/*
 * Shows chat theme items in an Android list and binds each row through a ChatThemeItemViewHolder,
 * which also receives the currently selected theme id. Callers push data with setThemes, which
 * replaces the whole list and asks the view to redraw. Call setListener before the rows are first
 * drawn, because the listener is handed to a holder only when its row view is inflated. Recycled
 * rows keep the holder, and so the listener, they were created with.
 */
package com.alibaba.android.dingtalkim.chat.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ChatThemeItemViewHolder;

public class ChatThemeAdapter extends BaseAdapter {
    private List<ChatThemeItemObject> items = new ArrayList<>();
    private long selectedThemeId;

    private LayoutInflater inflater;
    private ChatThemeItemViewHolder.OnThemeClickListener listener;


    public ChatThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the selected id before notifyDataSetChanged so the redraw binds against it. The list
     * is cleared and then copied, so a null newItems leaves the adapter empty rather than keeping
     * stale rows.
     */
    public void setThemes(List<ChatThemeItemObject> newItems, long selectedThemeId) {
        this.selectedThemeId = selectedThemeId;
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setListener(ChatThemeItemViewHolder.OnThemeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ChatThemeItemObject getTheme(int i) {
        // An out-of-range index yields null, and getView passes that null straight to bind.
        return (i < 0 || i >= getCount()) ? null : items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getTheme(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = null;
        ChatThemeItemViewHolder viewHolder = null;
        // A fresh row is inflated without attaching it to the parent. Its holder is stored in the
        // view tag, so recycled rows read the holder back instead of inflating again.
        if (convertView == null) {
            item = inflater.inflate(AppResources11.LayoutIds.layout_item_chat_background, parent, false);
            viewHolder = new ChatThemeItemViewHolder(item);
            viewHolder.setOnThemeClickListener(listener);
            item.setTag(viewHolder);
        } else {
            item = convertView;
            viewHolder = (ChatThemeItemViewHolder) item.getTag();
        }
        ChatThemeItemObject chatTheme = getTheme(position);
        if (viewHolder != null) {
            viewHolder.bind(chatTheme, selectedThemeId);
        }
        return item;
    }
}
