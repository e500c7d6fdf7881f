/*
 * Lays out one DingReceiverView per receiver in a single row without wrapping, from start to end
 * and mirrored for right-to-left layouts. setDingReceivers rebuilds the children in list order and
 * resets allShown. onMeasure sizes the row from the children, and onLayout places them until one
 * would pass the end edge. There it rebinds the previous child as last, which drops its trailing
 * comma, sets allShown to false and stops, leaving the remaining children unplaced.
 */
package com.alibaba.taurus.im.ding.components.dinglist.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taurus.im.ding.model.DingModel;

import java.util.List;

import unnamed.ListUtils;

public class DingReceiversLayout extends ViewGroup {

    /**
     * Kept so onLayout can rebind a child with its receiver; child i matches receivers.get(i)
     * because the children are added in list order.
     */
    private List<DingModel.Target> receivers;
    private OnReceiverClickListener receiverClickListener;

    /**
     * 布局中显示了全部的receiver view，没有被折叠
     */
    private boolean allShown = true;

    public DingReceiversLayout(Context context) {
        super(context);
    }

    public DingReceiversLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DingReceiversLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDingReceivers(List<DingModel.Target> dingReceivers) {
        this.receivers = dingReceivers;
        allShown = true;
        // Old children are removed before new ones are built; a null or empty list leaves the row
        // empty.
        removeAllViews();
        if (!ListUtils.isNullOrEmpty(dingReceivers)) {
            for (int i = 0; i < dingReceivers.size(); i++) {
                DingReceiverView dingReceiverView = new DingReceiverView(getContext());
                dingReceiverView.bindReceiver(dingReceivers.get(i), i == dingReceivers.size() - 1);

                // Each child gets this class's LayoutParams, which onLayout casts to and
                // measureChildWithMargins needs as margin params.
                addView(dingReceiverView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // Forwards to receiverClickListener as it stands at click time, so it can be set
                // after the receivers.
                dingReceiverView.setOnReceiverClickListener((view, receiver) -> {
                    if (receiverClickListener != null) {
                        receiverClickListener.onReceiverClick(view, receiver);
                    }
                });
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int count = getChildCount();

        int contentWidth = 0;
        int maxHeight = 0;

        int width = 0;
        int height = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is measured against the full width with none marked as used, so measuring
            // alone never hides a child.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // Widths are summed without margins, and the height is that of the tallest child.
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Example: children of 120, 100 and 90 px under AT_MOST 300 sum to 310, so the row is
            // 300 wide.
            width = Math.min(widthSize, contentWidth);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = contentWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, maxHeight);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = Math.max(heightSize, maxHeight);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding is resolved to start and end so the same loop serves both directions.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();

        int childStart = paddingStart;
        int childTop = getPaddingTop();
        // The end edge in local coordinates: the view's width minus the end padding.
        int maxChildEnd = getRight() - getLeft() - paddingEnd;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space and are not checked for overflow.
            if (child.getVisibility() != View.GONE) {

                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int childLeftMargin = MarginLayoutParamsCompat.getMarginStart(layoutParams);
                int childRightMargin = MarginLayoutParamsCompat.getMarginEnd(layoutParams);

                int childEnd = childStart + childLeftMargin + child.getMeasuredWidth();

                // 最后一直显示不全了，把没显示全的更新为不带逗号
                if (childEnd > maxChildEnd && i > 0) {
                    DingReceiverView lastShowChild = (DingReceiverView) getChildAt(i - 1);
                    lastShowChild.bindReceiver(receivers.get(i - 1), true);
                    allShown = false;
                    break;
                }
                int childBottom = childTop + child.getMeasuredHeight();
                if (isRtl) {
                    // In right-to-left layouts each child's offsets are subtracted from
                    // maxChildEnd.
                    child.layout(maxChildEnd - childEnd, childTop, maxChildEnd - childLeftMargin - childStart, childBottom);
                } else {
                    child.layout(childStart + childLeftMargin, childTop, childEnd, childBottom);
                }
                // The next child starts after this child's width plus both of its margins.
                childStart += childLeftMargin + childRightMargin + child.getMeasuredWidth();
            }
        }
    }

    public void setOnDingReceiverClickListener(OnReceiverClickListener onDingReceiverClickListener) {
        this.receiverClickListener = onDingReceiverClickListener;
    }

    /**
     * Meaningful only after a layout pass that follows setDingReceivers.
     */
    public boolean isAllShown() {
        return allShown;
    }

    /**
     * Margin layout params, needed for the margin reads in onMeasure and onLayout.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public interface OnReceiverClickListener {
        void onReceiverClick(View v, DingModel.Target receiver);
    }
}
