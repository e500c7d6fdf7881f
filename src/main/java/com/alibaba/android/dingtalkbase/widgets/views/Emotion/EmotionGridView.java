/*
 * Lays out a fixed grid of ImageView cells and binds emotions to them by index. setGridSize
 * records the column and row counts and the cell size, and it rebuilds the cells only when one of
 * them changes. Both that rebuild and setData call bindEmotions, so grid size and data can be set
 * in either order. onLayout spreads the free space evenly around the cells, and a tap reports the
 * EmotionItem stored in the cell's tag.
 */
package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.List;
import java.util.Map;

import unnamed.ColorUtils4;
import unnamed.TalkBackItem;

/**
 * Shows emotions as a fixed grid of image cells.
 */
public class EmotionGridView extends FrameLayout {
    /**
     * Grid dimensions and cell size in pixels; they change only through setGridSize.
     */
    private int columns;
    private int rows;
    private int itemWidth;
    private int itemHeight;
    private EmotionClickListener clickListener;
    private ImageMagician imageMagician;
    /**
     * Emotions bound to cells by index; this view keeps the caller's list rather than a copy.
     */
    private List<EmotionItem> emotions;

    public EmotionGridView(Context context) {
        super(context);
        initMagician();
    }

    public EmotionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMagician();
    }

    public EmotionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMagician();
    }

    private void initMagician() {
        if (imageMagician == null) {
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without columns there are no grid cells, so the default FrameLayout layout is used.
        if (columns <= 0 || columns <= 0) {
            super.onLayout(changed, l, t, r, b);
        } else {
            int paddingLeft = 0;
            int paddingTop = 0;

            paddingLeft += getPaddingLeft();
            paddingTop += getPaddingTop();

            int layoutWidth = r - l - getPaddingRight();
            int layoutHeight = b - t - getPaddingBottom();

            int childCount = getChildCount();
            // Width and height are the inner size within the padding. For example, with a width of
            // 300, cells 60 wide and 4 columns, the gap is (300 - 240) / 5 = 12. The gap goes
            // negative when the cells do not fit.
            int width = layoutWidth - paddingLeft;
            int height = layoutHeight - paddingTop;

            // spread the free space evenly around the cells
            int horizontalGap = (width - itemWidth * columns) / (columns + 1);
            int verticalGap = (height - itemHeight * rows) / (rows + 1);

            // Cells fill row by row. For example, with 4 columns, child 6 is at row 1 and column
            // 2, and with the 12 px gap its x is paddingLeft + 12 + 72 * 2 = paddingLeft + 156.
            for (int i = 0; i < childCount; i++) {
                int column = i % columns;
                int row = i / columns;
                int x = paddingLeft + horizontalGap + (itemWidth + horizontalGap) * column;
                int y = paddingTop + verticalGap + (itemHeight + verticalGap) * row;
                View child = getChildAt(i);
                child.layout(x, y, x + itemWidth, y + itemHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Creates columns * rows cells, each with the click handler. Cells get the fixed size when
     * both itemWidth and itemHeight are positive, and wrap_content otherwise. Nothing is created
     * unless both counts are positive.
     */
    private void rebuildChildren() {
        removeAllViews();
        if (columns > 0 && rows > 0) {
            int count = columns * rows;
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (itemWidth > 0 && itemHeight > 0) {
                    LayoutParams params = new LayoutParams(itemWidth, itemHeight);
                    imageView.setLayoutParams(params);
                } else {
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(params);
                }
                imageView.setOnClickListener(itemClickHandler);
                addView(imageView);
            }
            bindEmotions();
            invalidate();
        }
    }

    /**
     * Binds nothing when no image magician is available. Only items of type 0 or 1 are shown. A
     * positive resId takes precedence; otherwise the cell is cleared and then loaded from imageUrl
     * with the item's code in the CUSTOM_EMOTION map.
     */
    private void bindEmotions() {
        if (imageMagician != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView child = (ImageView) getChildAt(i);
                if (emotions != null && emotions.size() > i) {
                    EmotionItem item = emotions.get(i);
                    if (item != null) {
                        child.setTag(item);
                        if (item.type == 0 || item.type == 1) {
                            if (item.resId > 0) {
                                child.setImageResource(item.resId);
                            } else {
                                child.setImageDrawable(null);
                                Map<String, String> bizInfo = ColorUtils4.buildAuthInfo("CUSTOM_EMOTION", null, item.code, null);
                                imageMagician.setImageDrawable(child, item.imageUrl, null, bizInfo, null);
                            }
                            if (item.mediaInfo != null) {
                                child.setContentDescription(item.mediaInfo.getTalkBackDescription());
                            }
                        } else {
                            // An item of any other type keeps its tag, so tapping it still reports
                            // it, but its image is cleared.
                            child.setImageDrawable(null);
                            imageMagician.setImageDrawable(child, null, null);
                        }
                    } else {
                        child.setTag(null);
                        child.setImageDrawable(null);
                        imageMagician.setImageDrawable(child, null, null);
                    }
                } else {
                    // Cells beyond the data count, and cells whose item is null, are cleared and
                    // untagged, so tapping them reports nothing.
                    child.setTag(null);
                    child.setImageDrawable(null);
                    imageMagician.setImageDrawable(child, null, null);
                }
            }
        }
    }

    /**
     * Shared by every cell; it reports only cells whose tag is an EmotionItem.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null && v.getTag() != null && v.getTag() instanceof EmotionItem) {
                clickListener.onEmotionClick((EmotionItem) v.getTag());
            }
        }
    };

    /**
     * Calling this with unchanged values skips the rebuild, so existing cells and their bindings
     * are kept.
     */
    public void setGridSize(int columns, int rows, int itemWidth, int itemHeight) {
        if (columns != this.columns || rows != this.rows || itemWidth != this.itemWidth || itemHeight != this.itemHeight) {
            this.columns = columns;
            this.rows = rows;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            rebuildChildren();
        }
    }

    public static interface EmotionClickListener {
        public void onEmotionClick(EmotionItem material);
    }

    /**
     * Data for one cell. bindEmotions shows only items of type 0 or 1, and uses resId before
     * imageUrl.
     */
    public static class EmotionItem {
        public String name;
        public String description;
        public String imageUrl;
        public int resId;
        public int type;
        public String code;
        public int id;
        public TalkBackItem mediaInfo;
    }

    /**
     * Rebinds the existing cells at once. Items beyond columns * rows have no cell and are not
     * shown.
     */
    public void setData(List<EmotionItem> emotions) {
        this.emotions = emotions;
        bindEmotions();
    }

    public void setEmotionClickListener(EmotionClickListener emotionClickListener) {
        this.clickListener = emotionClickListener;
    }
}
