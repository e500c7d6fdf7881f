/*
 * Notice flipper built on DiffIntervalViewFlipper. It reads its timing, text and animation
 * settings from XML and lets each notice choose how long it stays on screen. initAttrs applies the
 * flip interval. getNextInterval then finds the notice for the current child through the Integer
 * index stored in that child's tag and returns that notice's interval. It returns the default
 * instead when the index has no notice or the notice is null. setNotices stores the given list
 * itself in notices.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds14.AnimIds;
import unnamed.ResourceIds14.StyleableRes;
import unnamed.ToastUtils5;

public class MarqueeView extends DiffIntervalViewFlipper {

    /**
     * Default gap between flips, passed to setFlipInterval. mvInterval overrides it, and it is
     * used whenever a notice gives no interval.
     */
    private int interval = 3000;
    private int animDuration = 1000;//animation duration
    private int textSize = 14;//sp
    private int textColor = 0xffffffff;
    private boolean singleLine = false;
    /**
     * Records whether mvAnimDuration was given in XML, as opposed to falling back to the 1000
     * default.
     */
    private boolean animDurationSet = false;

    private OnItemClickListener onItemClickListener;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private int direction = 0;
    @AnimRes
    private int inAnim = AnimIds.bottom_in;
    @AnimRes
    private int outAnim = AnimIds.top_out;
    private List<? extends MarqueeNotice> notices = new ArrayList<>();
    private boolean running = false;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes 0 as the default style. The one-argument constructor reaches here with null
        // attributes.
        initAttrs(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defaultStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.MarqueeViewStyle, defaultStyle, 0);
        interval = typedArray.getInteger(StyleableRes.MarqueeViewStyle_mvInterval, interval);
        // hasValue is checked separately, so animDurationSet tells an explicit value apart from
        // the default even when both are 1000.
        animDurationSet = typedArray.hasValue(StyleableRes.MarqueeViewStyle_mvAnimDuration);
        animDuration = typedArray.getInteger(StyleableRes.MarqueeViewStyle_mvAnimDuration, animDuration);
        singleLine = typedArray.getBoolean(StyleableRes.MarqueeViewStyle_mvSingleLine, false);
        // Read as a dimension in pixels and then passed through ToastUtils5.pxToSp before being
        // stored. Without the attribute it stays 14.
        if (typedArray.hasValue(StyleableRes.MarqueeViewStyle_mvTextSize)) {
            textSize = (int) typedArray.getDimension(StyleableRes.MarqueeViewStyle_mvTextSize, textSize);
            textSize = (int) ToastUtils5.pxToSp(context, textSize);
        }
        textColor = typedArray.getColor(StyleableRes.MarqueeViewStyle_mvTextColor, textColor);
        // 0 is left, 1 is center and 2 is right, each centered vertically. Any other value keeps
        // the field's initial left, centered-vertically gravity.
        int gravityAttr = typedArray.getInt(StyleableRes.MarqueeViewStyle_mvGravity, 0);
        switch (gravityAttr) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        boolean hasDirection = typedArray.hasValue(StyleableRes.MarqueeViewStyle_mvDirection);
        direction = typedArray.getInt(StyleableRes.MarqueeViewStyle_mvDirection, direction);

        // Directions 0 to 3 pick matching in and out animation pairs; for example, 2 slides in
        // from the right and out to the left. An unknown value keeps the bottom_in/top_out
        // defaults, and so does a missing attribute.
        if (hasDirection) {
            switch (direction) {
                case 0:
                    inAnim = AnimIds.bottom_in;
                    outAnim = AnimIds.top_out;
                    break;
                case 1:
                    inAnim = AnimIds.top_in;
                    outAnim = AnimIds.bottom_out;
                    break;
                case 2:
                    inAnim = AnimIds.right_in;
                    outAnim = AnimIds.left_out;
                    break;
                case 3:
                    inAnim = AnimIds.left_in;
                    outAnim = AnimIds.right_out;
                    break;
            }
        } else {
            inAnim = AnimIds.bottom_in;
            outAnim = AnimIds.top_out;
        }

        // Recycled before setFlipInterval, which only needs the interval already read.
        typedArray.recycle();
        setFlipInterval(interval);
    }

    public int getPosition() {
        // Unboxes the current child's tag. A missing tag or a non-Integer tag throws, so each
        // child needs its notice index as its tag.
        return (Integer) getCurrentView().getTag();
    }

    public List<? extends MarqueeNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends MarqueeNotice> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected long getNextInterval() {
        int position = getPosition();
        // Example: with 3 notices and a child tagged 5, the default interval is used instead of
        // indexing past the end of the list.
        if (position >= notices.size()) {
            // position out of range, fall back to the default interval.
            return interval;
        }
        // A notice's interval is a long that stays 0 unless it is set.
        return notices.get(position) != null ? notices.get(position).interval : interval;
    }

    public interface OnItemClickListener {
    }

    /**
     * Per-item data. interval is package-private, so only code in this package can set it.
     */
    public static class MarqueeNotice {
        long interval;
    }
}
