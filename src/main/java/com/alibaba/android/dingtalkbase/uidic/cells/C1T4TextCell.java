/*
 * Defines a list cell with a title and a subtitle on the left, and a right image, an indicator and
 * a content image packed leftwards from the right edge. parseCustomAttributes reads the
 * C1T4TextCell attributes into the two text views and the two images through helper. onMeasure
 * adds up the right-hand widths before measuring the text column. onLayout places the right-hand
 * children from the right edge inwards and centers title and subtitle as one block. Only the title
 * and subtitle text have setters.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ResourceIds14;

public class C1T4TextCell extends BaseCell {

    public C1T4TextCell(Context context) {
        super(context);
    }

    public C1T4TextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C1T4TextCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return ResourceIds14.Layout.layout_cell_c1t4;
    }

    @Override
    protected int[] getStyleable() {
        return ResourceIds14.Styleable.C1T4TextCell;
    }

    /**
     * Title and subtitle each get size, color, text and drawables. The content image and right
     * image are read as resource ids that default to 0. No single-line attribute is read for the
     * subtitle here.
     */
    @Override
    protected void parseCustomAttributes(TypedArray a) {
        int left, right;
        left = a.getResourceId(ResourceIds14.Styleable.C1T4TextCell_drawableLeftTitle, 0);
        right = a.getResourceId(ResourceIds14.Styleable.C1T4TextCell_drawableRightTitle, 0);
        helper.setTextSize(ResourceIds14.Id.cell_title, a.getDimension(ResourceIds14.Styleable.C1T4TextCell_titleSize, -1));
        helper.setTextColor(ResourceIds14.Id.cell_title, a.getColorStateList(ResourceIds14.Styleable.C1T4TextCell_titleColor));
        helper.setText(ResourceIds14.Id.cell_title, a.getString(ResourceIds14.Styleable.C1T4TextCell_title));
        helper.setTextDrawables(ResourceIds14.Id.cell_title, left, right);

        left = a.getResourceId(ResourceIds14.Styleable.C1T4TextCell_drawableLeftSubTitle, 0);
        right = a.getResourceId(ResourceIds14.Styleable.C1T4TextCell_drawableRightSubTitle, 0);
        helper.setTextSize(ResourceIds14.Id.cell_subTitle, a.getDimension(ResourceIds14.Styleable.C1T4TextCell_subTitleSize, -1));
        helper.setTextColor(ResourceIds14.Id.cell_subTitle, a.getColorStateList(ResourceIds14.Styleable.C1T4TextCell_subTitleColor));
        helper.setText(ResourceIds14.Id.cell_subTitle, a.getString(ResourceIds14.Styleable.C1T4TextCell_subTitle));
        helper.setTextDrawables(ResourceIds14.Id.cell_subTitle, left, right);

        helper.setImage(ResourceIds14.Id.cell_content_image, a.getResourceId(ResourceIds14.Styleable.C1T4TextCell_contentImage, 0), null, null);
        helper.setImage(ResourceIds14.Id.cell_right_image, a.getResourceId(ResourceIds14.Styleable.C1T4TextCell_rightImage, 0), null, null);
    }

    /**
     * Height is the larger of the tallest right-hand child and title plus subtitle, plus vertical
     * padding. Worked: content image 56, title 40 and subtitle 30 give max(56, 70) = 70, and
     * padding of 12 on each side makes 94. Width is the size in widthMeasureSpec.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int totalWidthUsed = 0;
        int totalHeightUsed = 0;

        // right Image
        MeasuredSize rightImageSize = measureChildSize(findCellView(ResourceIds14.Id.cell_right_image), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed = rightImageSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, rightImageSize.getHeight());

        // indicator
        MeasuredSize indicatorSize = measureChildSize(findCellView(ResourceIds14.Id.cell_indicator), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed += indicatorSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, indicatorSize.getHeight());

        // content image
        MeasuredSize contentImageSize = measureChildSize(findCellView(ResourceIds14.Id.cell_content_image), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed += contentImageSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, contentImageSize.getHeight());

        // title 和 sub title
        int contentHeight = measureChildHeight(findCellView(ResourceIds14.Id.cell_title), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        contentHeight += measureChildHeight(findCellView(ResourceIds14.Id.cell_subTitle), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, contentHeight);
        totalHeightUsed = Math.max(totalHeightUsed, contentHeight);

        totalHeightUsed = totalHeightUsed + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeightUsed);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onLayout(final boolean changed, int l, final int t, final int r, int b) {
        // Right-hand children are placed from the right edge: x = (r - l) - widthUsed after each
        // visible child's width with margins is added. Worked: width 720, padding 30 and a 48-wide
        // image give x = 642. GONE children add nothing.
        int widthUsed = getPaddingRight();
        int heightUsed;

        // right Image
        View rightImageView = findCellView(ResourceIds14.Id.cell_right_image);
        if (rightImageView.getVisibility() != GONE) {
            widthUsed += getChildWidthWithMargins(rightImageView);

            heightUsed = getCenteredTop(rightImageView.getMeasuredHeight());
            layoutChildAt(rightImageView, (r - l) - widthUsed, heightUsed);
        }

        // indicator
        View indicatorView = findCellView(ResourceIds14.Id.cell_indicator);
        if (indicatorView.getVisibility() != GONE) {
            widthUsed += getChildWidthWithMargins(indicatorView);

            heightUsed = getCenteredTop(indicatorView.getMeasuredHeight());
            layoutChildAt(indicatorView, (r - l) - widthUsed, heightUsed);
        }

        // content image
        View contentImageView = findCellView(ResourceIds14.Id.cell_content_image);
        // The content image sits left of the indicator and is centered on its own, like the image
        // and indicator before it.
        if (contentImageView.getVisibility() != GONE) {
            widthUsed += getChildWidthWithMargins(contentImageView);

            heightUsed = getCenteredTop(contentImageView.getMeasuredHeight());
            layoutChildAt(contentImageView, (r - l) - widthUsed, heightUsed);
        }

        // title 和 sub title
        View titleView = findCellView(ResourceIds14.Id.cell_title);
        View subTitleView = findCellView(ResourceIds14.Id.cell_subTitle);
        // A visible subtitle makes the title and subtitle one centered block, with top (height -
        // title - subtitle) >> 1. Otherwise the title is centered alone.
        if (subTitleView.getVisibility() != GONE) {
            heightUsed = (getMeasuredHeight() - getChildHeightWithMargins(titleView) -
                    getChildHeightWithMargins(subTitleView)) >> 1;
        } else {
            heightUsed = getCenteredTop(titleView.getMeasuredHeight());
        }

        if (titleView.getVisibility() != GONE) {
            layoutChildAt(titleView, getPaddingLeft(), heightUsed);
        }

        if (subTitleView.getVisibility() != GONE) {
            // The subtitle goes below the title by the title's height with margins.
            heightUsed += getChildHeightWithMargins(titleView);
            layoutChildAt(subTitleView, getPaddingLeft(), heightUsed);
        }

        setContentCoordinate(getPaddingLeft());
    }

    /**
     * These setters overwrite the text read from XML and use the same child ids as
     * parseCustomAttributes.
     */
    public void setTitle(String title) {
        helper.setText(ResourceIds14.Id.cell_title, title);
    }

    public void setSubTitle(String subTitle) {
        helper.setText(ResourceIds14.Id.cell_subTitle, subTitle);
    }

}
