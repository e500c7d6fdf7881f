/*
 * Shows a scrolling grid of emotion items inside a FrameLayout, one cell per entry in the emotions
 * list. initView builds the GridView and attaches the anonymous adapter. setData and setGridLayout
 * change the shared list or the icon size, then call notifyDataSetChanged so getView rebinds the
 * visible cells. Each cell stores its list position in two tags, one on the icon and one keyed on
 * the cell root. The two click listeners read those tags back, bounds-check them against the list,
 * and pass the matching item to the listener set by setEmotionClickListener.
 */
package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ColorUtils4;
import unnamed.EmotionAutoToucher;
import unnamed.ResourceIds;
import unnamed.ToastUtils5;

public class EmotionVerticalGridView extends FrameLayout {

    /**
     * Horizontal padding of the grid, passed through dipToPixel in initView; the grid gets no
     * vertical padding.
     */
    private static final int gridPadding = 15;

    /**
     * Starting width and height of each icon until setGridLayout supplies a size; 50 is passed
     * through dipToPixel.
     */
    private static int defaultItemSize = 50;
    private static int defaultSpacing = 0;

    /**
     * Icon size applied to every cell in getView; setGridLayout overwrites both together.
     */
    private int itemWidth;
    private int itemHeight;
    private int verticalSpacing;
    private GridView gridView;

    private ImageMagician imageMagician;
    private EmotionGridView.EmotionClickListener clickListener;

    /**
     * Backing list owned by this view; setData copies entries into it, so later edits to the
     * caller's list do not reach the grid.
     */
    private List<EmotionGridView.EmotionItem> emotions = new ArrayList<>();

    private BaseAdapter adapter = new BaseAdapter() {

        private LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            return itemAt(position);
        }

        @Override
        public int getCount() {
            return emotions.size();
        }

        public EmotionGridView.EmotionItem itemAt(int position) {
            return emotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == inflater) {
                inflater = LayoutInflater.from(getContext());
            }

            ViewHolder holder;

            // A fresh cell is inflated and its holder is stored as the root's plain tag; recycled
            // cells reuse the holder found there.
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds.LayoutIds.emotion_grid_item, parent, false);

                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.icon = (ImageView) convertView.findViewById(ResourceIds.ViewIds.iv_image);
                holder.label = (TextView) convertView.findViewById(ResourceIds.ViewIds.tv_name);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position goes under a keyed tag because the plain tag already holds the
            // ViewHolder. Both position tags are rewritten on every bind, since a recycled cell
            // may now show a different index.
            convertView.setTag(ResourceIds.StringIds.icon_tag, position);
            convertView.setOnClickListener(itemClickListener);

            holder.icon.setTag(position);

            // Touch handling attached to this icon for an earlier remote item is removed before
            // the cell is rebound.
            EmotionAutoToucher.clearTouchListener(holder.icon);

            holder.icon.setOnClickListener(imageClickListener);

            ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
            if (lp.width != itemWidth || lp.height != itemHeight) {
                lp.height = itemHeight;
                lp.width = itemWidth;
            }

            holder.icon.setContentDescription(null);
            EmotionGridView.EmotionItem item = itemAt(position);
            // Covers null entries copied in by setData: the cell is blanked and its icon tag
            // removed, so imageClickListener ignores taps on it.
            if (item == null) {
                holder.icon.setTag(null);
                holder.icon.setImageDrawable(null);
                holder.label.setText(null);
                holder.label.setVisibility(View.GONE);
                imageMagician.setImageDrawable(holder.icon, null, null);
            } else if (item.type == 0 || item.type == 1) {
                // A positive resId means a bundled image, so the loader is given a null URL for
                // this icon and the resource is set directly.
                if (item.resId > 0) {
                    imageMagician.setImageDrawable(holder.icon, null, null);
                    holder.icon.setImageResource(item.resId);
                } else {
                    holder.icon.setImageDrawable(null);
                    // Remote items load with auth info built from the item's code, and the same
                    // info and imageClickListener are handed to EmotionAutoToucher for this icon.
                    Map<String, String> authInfo = ColorUtils4.buildAuthInfo("CUSTOM_EMOTION", null, item.code, null);
                    imageMagician.setImageDrawable(holder.icon, item.imageUrl, null, authInfo, null);
                    EmotionAutoToucher.attachAutoToucher(holder.icon, item.name, authInfo, null, imageClickListener);
                    EmotionAutoToucher.clearClickListener(holder.icon);
                }

                // The label is shown only when the item has a description; otherwise it is hidden
                // and takes no space.
                if (TextUtils.isEmpty(item.description)) {
                    holder.label.setText(null);
                    holder.label.setVisibility(View.GONE);
                } else {
                    holder.label.setText(item.description);
                    holder.label.setVisibility(View.VISIBLE);
                }

                if (item.mediaInfo != null) {
                    holder.icon.setContentDescription(item.mediaInfo.getTalkBackDescription());
                }
            } else {
                holder.icon.setImageDrawable(null);
                imageMagician.setImageDrawable(holder.icon, null, null);
                holder.label.setText(null);
                holder.label.setVisibility(View.GONE);
            }

            return convertView;
        }
    };

    private OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the position from the icon's plain tag. A null tag from a blank cell, a value
            // outside 0..size-1 after the list shrank, or no listener set means the click is
            // ignored.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                if (position >= 0 && position < emotions.size() && clickListener != null) {
                    clickListener.onEmotionClick(emotions.get(position));
                }
            }
        }
    };

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same check as imageClickListener, but it reads the keyed tag on the cell root. For
            // example, with 3 items a stale tag of 5 does nothing.
            Object tag = v.getTag(ResourceIds.StringIds.icon_tag);
            if (tag != null && tag instanceof Integer) {
                int position = (Integer) tag;
                if (position >= 0 && position < emotions.size() && clickListener != null) {
                    clickListener.onEmotionClick(emotions.get(position));
                }
            }
        }
    };


    public EmotionVerticalGridView(@NonNull Context context) {
        this(context, null);
    }

    public EmotionVerticalGridView(@NonNull Context context,
                                   @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionVerticalGridView(@NonNull Context context,
                                   @Nullable AttributeSet attrs,
                                   @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sizes start from the defaults passed through dipToPixel; the grid fills this frame.
     */
    private void initView() {
        this.verticalSpacing = ToastUtils5.dipToPixel(getContext(), defaultSpacing);
        this.itemWidth = ToastUtils5.dipToPixel(getContext(), defaultItemSize);
        this.itemHeight = ToastUtils5.dipToPixel(getContext(), defaultItemSize);
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        this.gridView = new GridView(getContext());
        this.gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.gridView.setVerticalSpacing(verticalSpacing);
        final int padding = ToastUtils5.dipToPixel(getContext(), gridPadding);
        this.gridView.setPadding(padding, 0, padding, 0);
        this.gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        addView(gridView);
        this.gridView.setAdapter(adapter);
    }


    /**
     * A column count of zero or less keeps the current count, and the size is applied only when
     * both values are positive. For example, setGridLayout(4, 0, 60) sets four columns but keeps
     * the old icon size and requests no rebind.
     */
    public void setGridLayout(int columnCount, int perViewWidth, int perViewHeight) {
        if (columnCount > 0) {
            this.gridView.setNumColumns(columnCount);
        }

        // These values go straight into the icon's layout params in getView, so they are pixels
        // and are not passed through dipToPixel.
        if (perViewHeight > 0 && perViewWidth > 0) {
            this.itemHeight = perViewHeight;
            this.itemWidth = perViewWidth;

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list leaves the grid empty; the grid is told to rebind either way.
     */
    public void setData(List<EmotionGridView.EmotionItem> dataList) {
        emotions.clear();
        if (dataList != null && !dataList.isEmpty()) {
            emotions.addAll(dataList);
        }

        adapter.notifyDataSetChanged();
    }

    public void setEmotionClickListener(EmotionGridView.EmotionClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Holds the icon and label found once per inflated cell, so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

}
