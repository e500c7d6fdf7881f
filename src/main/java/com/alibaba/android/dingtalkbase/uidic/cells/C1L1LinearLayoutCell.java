/*
 * Defines a list cell with a title and a custom content view stacked on the left, and a right
 * image, an indicator and a content text packed leftwards from the right edge. The base class gets
 * its layout and attribute array from getLayout and getStyleable. parseCustomAttributes copies the
 * XML values onto the child views through helper. onMeasure sizes the right-hand children first
 * and counts their summed width before it measures the title and custom content. onLayout then
 * places the children in the same right-to-left order, and the public setters change text or click
 * listeners through the same helper.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ResourceIds14;

public class C1L1LinearLayoutCell extends BaseCell {

    public C1L1LinearLayoutCell(Context context) {
        super(context);
    }

    public C1L1LinearLayoutCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C1L1LinearLayoutCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayout() {
        return ResourceIds14.Layout.layout_cell_c1l1;
    }

    @Override
    protected int[] getStyleable() {
        // Reuses the C1T2TextCell attribute array, so XML for this cell is written with that
        // cell's attribute names.
        return ResourceIds14.Styleable.C1T2TextCell;
    }

    /**
     * Each text child is set up in the same order: size, color, text, then compound drawables. An
     * unset attribute yields -1 for a size, 0 for a drawable or image id, and null for a color or
     * a string, and helper receives these values unchanged.
     */
    @Override
    protected void parseCustomAttributes(TypedArray a) {
        int left;
        int right;
        // left and right are read again before every setTextDrawables call, so one child's
        // drawables never carry over to the next child.
        left = a.getResourceId(ResourceIds14.Styleable.C1T2TextCell_drawableLeftTitle, 0);
        right = a.getResourceId(ResourceIds14.Styleable.C1T2TextCell_drawableRightTitle, 0);
        helper.setTextSize(ResourceIds14.Id.cell_title, a.getDimension(ResourceIds14.Styleable.C1T2TextCell_titleSize, -1));
        helper.setTextColor(ResourceIds14.Id.cell_title, a.getColorStateList(ResourceIds14.Styleable.C1T2TextCell_titleColor));
        helper.setText(ResourceIds14.Id.cell_title, a.getString(ResourceIds14.Styleable.C1T2TextCell_title));
        helper.setTextDrawables(ResourceIds14.Id.cell_title, left, right);

        left = a.getResourceId(ResourceIds14.Styleable.C1T2TextCell_drawableLeftSubTitle, 0);
        right = a.getResourceId(ResourceIds14.Styleable.C1T2TextCell_drawableRightSubTitle, 0);
        helper.setTextSize(ResourceIds14.Id.cell_subTitle, a.getDimension(ResourceIds14.Styleable.C1T2TextCell_subTitleSize, -1));
        helper.setTextColor(ResourceIds14.Id.cell_subTitle, a.getColorStateList(ResourceIds14.Styleable.C1T2TextCell_subTitleColor));
        // The subtitle stays single-line unless the attribute is set to false.
        helper.setSingleLine(ResourceIds14.Id.cell_subTitle, a.getBoolean(ResourceIds14.Styleable.C1T2TextCell_subTitleSingleLine, true));
        helper.setText(ResourceIds14.Id.cell_subTitle, a.getString(ResourceIds14.Styleable.C1T2TextCell_subTitle));
        helper.setTextDrawables(ResourceIds14.Id.cell_subTitle, left, right);

        left = a.getResourceId(ResourceIds14.Styleable.C1T2TextCell_drawableLeftContent, 0);
        right = a.getResourceId(ResourceIds14.Styleable.C1T2TextCell_drawableRightContent, 0);
        helper.setTextSize(ResourceIds14.Id.cell_content, a.getDimension(ResourceIds14.Styleable.C1T2TextCell_contentSize, -1));
        helper.setTextColor(ResourceIds14.Id.cell_content, a.getColorStateList(ResourceIds14.Styleable.C1T2TextCell_contentColor));
        helper.setText(ResourceIds14.Id.cell_content, a.getString(ResourceIds14.Styleable.C1T2TextCell_content));
        helper.setTextDrawables(ResourceIds14.Id.cell_content, left, right);

        // A right image id of 0 is the result when rightImage is absent; the URL and list view are
        // null because XML only gives a resource.
        helper.setImage(ResourceIds14.Id.cell_right_image, a.getResourceId(ResourceIds14.Styleable.C1T2TextCell_rightImage, 0), null, null);
    }

    /**
     * Height is the larger of the tallest right-hand child and the stacked title plus custom
     * content, plus top and bottom padding. Width is always the size in widthMeasureSpec. Worked:
     * right image 48, indicator 24, content 40, title 40 and custom content 30 give max(48, 70) =
     * 70, and 16 padding on each side makes 102.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int totalWidthUsed = 0;
        int totalHeightUsed = 0;

        // right Image
        MeasuredSize rightImageSize = measureChildSize(findCellView(ResourceIds14.Id.cell_right_image), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        // A plain assignment is enough because the total starts at 0; each later measurement
        // receives the width claimed so far.
        totalWidthUsed = rightImageSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, rightImageSize.getHeight());

        // indicator
        MeasuredSize indicatorSize = measureChildSize(findCellView(ResourceIds14.Id.cell_indicator), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed += indicatorSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, indicatorSize.getHeight());

        // content
        MeasuredSize contentSize = measureChildSize(findCellView(ResourceIds14.Id.cell_content), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed += contentSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, contentSize.getHeight());

        // title 和 custom content
        int contentHeight = measureChildHeight(findCellView(ResourceIds14.Id.cell_title), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        contentHeight += measureChildHeight(findCellView(ResourceIds14.Id.cell_custom_content), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, contentHeight);

        int totalHeight = Math.max(totalHeightUsed, contentHeight);
        totalHeight = totalHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onLayout(final boolean changed, int l, final int t, final int r, int b) {
        int widthUsed = getPaddingRight();
        int heightUsed;

        // right Image
        View rightImageView = findCellView(ResourceIds14.Id.cell_right_image);
        if (rightImageView.getVisibility() != GONE) {
            widthUsed += getChildWidthWithMargins(rightImageView);

            // Each right-hand child is centered vertically on its own through getCenteredTop.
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

        // content
        View contentView = findCellView(ResourceIds14.Id.cell_content);
        if (contentView.getVisibility() != GONE) {
            widthUsed += getChildWidthWithMargins(contentView);

            heightUsed = getCenteredTop(contentView.getMeasuredHeight());
            layoutChildAt(contentView, (r - l) - widthUsed, heightUsed);
        }

        // title 和 custom content
        View titleView = findCellView(ResourceIds14.Id.cell_title);
        View customView = findCellView(ResourceIds14.Id.cell_custom_content);
        // With custom content shown, the title and custom content are centered as one block, and
        // the top is half the leftover height. Worked: height 120, title 40 and custom content 30
        // give (120 - 70) >> 1 = 25, so the title sits at 25 and the custom content at 65.
        // Otherwise only the title is centered.
        if (customView.getVisibility() != GONE) {
            heightUsed = (getMeasuredHeight() - getChildHeightWithMargins(titleView) -
                    getChildHeightWithMargins(customView)) >> 1;
        } else {
            heightUsed = getCenteredTop(titleView.getMeasuredHeight());
        }

        if (titleView.getVisibility() != GONE) {
            layoutChildAt(titleView, getPaddingLeft(), heightUsed);
        }

        if (customView.getVisibility() != GONE) {
            // The custom content starts right under the title, shifted down by the title's height
            // with margins.
            heightUsed += getChildHeightWithMargins(titleView);
            layoutChildAt(customView, getPaddingLeft(), heightUsed);
        }

        // The left padding, where the title column starts, is passed on as the content coordinate.
        setContentCoordinate(getPaddingLeft());
    }

    /**
     * These setters overwrite what parseCustomAttributes set from XML. They use the same child
     * ids, so a call before or after inflation touches the same views.
     */
    public void setTitle(String title) {
        helper.setText(ResourceIds14.Id.cell_title, title);
    }

    public void setSubTitle(String subTitle) {
        helper.setText(ResourceIds14.Id.cell_subTitle, subTitle);
    }

    public void setSubTitleSingleLine(boolean single) {
        helper.setSingleLine(ResourceIds14.Id.cell_subTitle, single);
    }

    public void setSubTitleRight(String txt) {
        helper.setText(ResourceIds14.Id.cell_subTitle_right, txt);
    }

    public void setSubTitleRightClickListener(OnClickListener listener) {
        helper.setClickListener(ResourceIds14.Id.cell_subTitle_right, listener);
    }

    public void setContent(String content) {
        helper.setText(ResourceIds14.Id.cell_content, content);
    }

    public void setContentClickListener(OnClickListener clickListener) {
        helper.setClickListener(ResourceIds14.Id.cell_content, clickListener);
    }

}
