/*
 * Renders a fixed sample conversation that previews a chat theme. The rows come from
 * PreviewViewData.fillDefaults when the adapter is constructed. Each row's DisplayType picks,
 * through PreviewViewHolderFactory, a holder that builds the row's view, and the holder then binds
 * the row together with the current theme. setTheme only stores the theme and does not call
 * notifyDataSetChanged, so the caller must refresh the list to see a new theme.
 */
package com.alibaba.android.dingtalkim.chat.theme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreviewViewHolder;
import unnamed.PreviewViewHolderFactory;

public class PreviewAdapter extends BaseAdapter {
    /**
     * There is one view type per DisplayType constant, three in all. Every ordinal from 0 to 2 is
     * therefore a valid view type, as BaseAdapter requires getItemViewType to stay below
     * getViewTypeCount.
     */
    private static final int viewTypeCount = PreviewViewData.DisplayType.values().length;

    private List<PreviewViewData> previewItems = new ArrayList<>();

    private ChatThemeItemObject theme;
    private Context context;

    public PreviewAdapter(Context context) {
        this.context = context;
        PreviewViewData.fillDefaults(previewItems);
    }

    public void setTheme(ChatThemeItemObject theme) {
        this.theme = theme;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type, for example FromText gives 2. ListView then
        // only offers a recycled convertView that was built for the same display type.
        PreviewViewData item = getPreviewData(position);
        return item.displayType.ordinal();
    }

    @Override
    public int getCount() {
        return previewItems.size();
    }

    public PreviewViewData getPreviewData(int i) {
        return (i < 0 || i >= getCount()) ? null : previewItems.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getPreviewData(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = null;
        PreviewViewHolder viewHolder = null;
        PreviewViewData previewViewData = getPreviewData(position);

        // A new view is built only when the row exists. A recycled view comes from the same view
        // type, so the holder read from its tag matches this row's display type.
        if (convertView == null) {
            if (previewViewData != null) {
                viewHolder = PreviewViewHolderFactory.create(previewViewData.displayType);
                item = viewHolder.createView(context, parent);
            }
        } else {
            item = convertView;
            viewHolder = (PreviewViewHolder) item.getTag();
        }
        if (viewHolder != null) {
            viewHolder.bind(previewViewData, theme);
        }
        return item;
    }
}
