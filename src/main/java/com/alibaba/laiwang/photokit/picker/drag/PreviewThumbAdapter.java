/*
 * Shows ImageItem thumbnails in RecyclerView rows. Each thumbnail is loaded through the "IMAGE"
 * artifact's ImageMagician, and a type icon is shown for items of type 1. A blue 4dp border marks
 * the row whose item matches selectedItem, but only while selectedItem equals highlightItem. The
 * setters only store state, so new state appears when rows are next bound.
 */
package com.alibaba.laiwang.photokit.picker.drag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.widgets.RoundedImageView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ResIds;

public class PreviewThumbAdapter extends RecyclerView.Adapter<PreviewThumbAdapter.ThumbViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before setItems is called; after setItems it
     * may be the caller's own list.
     */
    private List<ImageItem> items = new ArrayList<>();
    private ImageItem selectedItem;
    private ImageItem highlightItem;
    private Context context;
    private LayoutInflater inflater;
    private ImageMagician imageMagician;

    public PreviewThumbAdapter(Context context) {
        this.context = context;
        if (this.context == null) {
            throw new NullPointerException("context is null");
        }
        // The image loader is fetched once from the Doraemon artifact registry by key and shared
        // by every bind.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * set items
     * @param itemList
     */
    public void setItems(List<ImageItem> itemList) {
        // A non-empty list is stored by reference, so later changes the caller makes to it show up
        // here. A null or empty argument clears the list currently held, and that list may be one
        // a caller passed in earlier.
        if (itemList == null || itemList.isEmpty()) {
            items.clear();
        } else {
            items = itemList;
        }
    }

    /**
     * set selected item
     * @param selectedItem selected item
     */
    public void setSelectedItem(ImageItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * get selected item
     * @return selected item
     */
    public ImageItem getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * highlight
     * @param highlightItem item to highlight
     */
    public void setHighlightItem(ImageItem highlightItem) {
        this.highlightItem = highlightItem;
    }

    @SuppressLint("InflateParams")
    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, which the SuppressLint above allows; RecyclerView attaches the
        // view itself, and layout_ attributes on the item root are not resolved against a parent
        // here.
        View itemView = inflater.inflate(ResIds.LayoutIds.layout_preview_thumb_item, null);
        return new ThumbViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        // Holders are recycled, so the position tag is rewritten on every bind to match the row's
        // current item.
        holder.itemView.setTag(position);
        ImageItem item = items.get(position);
        if (item != null) {
            String thumbPath = item.getShowThumbnailUrl();
            imageMagician.setImageDrawable(holder.thumbImage, thumbPath, null, 25, true, false, null);
            if (item.getType() == 1) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(ResIds.DrawableIds.photo_picker_video_icon);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
            // A row gets the blue border only when its item has the selected item's content path
            // and the selected item also equals highlightItem; a null highlightItem therefore
            // leaves every row unbordered.
            if (selectedItem != null && TextUtils.equals(selectedItem.getContentPath(), item.getContentPath()) && selectedItem.equals(highlightItem)) {
                holder.thumbImage.setBorder(AppUtils.dpToPx(context, 4.0F), context.getResources().getColor(ResIds.ColorIds.ui_common_blue1_color));
            } else {
                // The unhighlighted state keeps the same 4dp border width, only in a transparent
                // color, so thumbnails keep the same size when the highlight moves.
                holder.thumbImage.setBorder(AppUtils.dpToPx(context, 4.0F), context.getResources().getColor(ResIds.ColorIds.ui_common_transparent_cell_bg_color));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ThumbViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView thumbImage;
        ImageView typeIcon;
        ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = (RoundedImageView) itemView.findViewById(ResIds.ViewIds.img_thumb);
            typeIcon = (ImageView) itemView.findViewById(ResIds.ViewIds.img_type);
        }
    }
}
