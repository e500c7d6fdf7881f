package com.syrotro.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The images of a panel grid (the table formats of the cell panel), one a cell; the item is the id. */
public class ImageGridAdapter extends BaseAdapter {
    protected int[] iconIds;

    public ImageGridAdapter(int[] iconIds) {
        this.iconIds = iconIds;
    }

    @Override
    public int getCount() {
        return iconIds == null ? 0 : iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(iconIds[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        image.setImageResource(iconIds[position]);
        return image;
    }
}
