/*
 * Defines a single-row cell with an optional left image and a title on the left, and a right
 * image, an indicator and a content text packed leftwards from the right edge.
 * parseCustomAttributes moves XML values from the C1T1TextCell array onto the children through
 * helper. onMeasure adds up the widths of the images, indicator and content before measuring the
 * title with that width counted. onLayout places the right-hand children from the right edge
 * inwards, then the left image and title from the left padding, and centers each child vertically
 * on its own. Setters change the title text and drawables, either image, and the content text, or
 * load the right image from a URL.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import unnamed.ResourceIds14;

public class C1T1TextCell extends BaseCell {

    public C1T1TextCell(Context context) {
        super(context);
    }

    public C1T1TextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C1T1TextCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return ResourceIds14.Layout.layout_cell_c1t1;
    }

    @Override
    protected int[] getStyleable() {
        return ResourceIds14.Styleable.C1T1TextCell;
    }

    /**
     * Only the title text, content text and right image are read from XML. The left image has no
     * attribute here and is set through setIcon. An unset attribute gives -1, 0 or null, which
     * helper receives unchanged.
     */
    @Override
    protected void parseCustomAttributes(TypedArray a) {
        int left, right;
        left = a.getResourceId(ResourceIds14.Styleable.C1T1TextCell_drawableLeftTitle, 0);
        right = a.getResourceId(ResourceIds14.Styleable.C1T1TextCell_drawableRightTitle, 0);
        helper.setTextSize(ResourceIds14.Id.cell_title, a.getDimension(ResourceIds14.Styleable.C1T1TextCell_titleSize, -1));
        helper.setTextColor(ResourceIds14.Id.cell_title, a.getColorStateList(ResourceIds14.Styleable.C1T1TextCell_titleColor));
        helper.setText(ResourceIds14.Id.cell_title, a.getString(ResourceIds14.Styleable.C1T1TextCell_title));
        helper.setTextDrawables(ResourceIds14.Id.cell_title, left, right);

        left = a.getResourceId(ResourceIds14.Styleable.C1T1TextCell_drawableLeftContent, 0);
        right = a.getResourceId(ResourceIds14.Styleable.C1T1TextCell_drawableRightContent, 0);
        helper.setTextSize(ResourceIds14.Id.cell_content, a.getDimension(ResourceIds14.Styleable.C1T1TextCell_contentSize, -1));
        helper.setTextColor(ResourceIds14.Id.cell_content, a.getColorStateList(ResourceIds14.Styleable.C1T1TextCell_contentColor));
        helper.setText(ResourceIds14.Id.cell_content, a.getString(ResourceIds14.Styleable.C1T1TextCell_content));
        helper.setTextDrawables(ResourceIds14.Id.cell_content, left, right);

        helper.setImage(ResourceIds14.Id.cell_right_image, a.getResourceId(ResourceIds14.Styleable.C1T1TextCell_rightImage, 0), null, null);
    }

    /**
     * The cell is as tall as its tallest child plus top and bottom padding. The title is measured
     * last so the width claimed by the four other children is counted. Worked: images 48 each,
     * indicator 24, content 36 and title 40 give 48, and 16 + 16 padding make 80.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int totalWidthUsed = 0;
        int totalHeightUsed = 0;

        // left Image
        MeasuredSize leftImageSize = measureChildSize(findCellView(ResourceIds14.Id.cell_left_image), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed = leftImageSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, leftImageSize.getHeight());

        // right Image
        MeasuredSize rightImageSize = measureChildSize(findCellView(ResourceIds14.Id.cell_right_image), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed += rightImageSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, rightImageSize.getHeight());

        // indicator
        MeasuredSize indicatorSize = measureChildSize(findCellView(ResourceIds14.Id.cell_indicator), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed += indicatorSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, indicatorSize.getHeight());

        // content
        MeasuredSize contentSize = measureChildSize(findCellView(ResourceIds14.Id.cell_content), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalWidthUsed += contentSize.getWidth();
        totalHeightUsed = Math.max(totalHeightUsed, contentSize.getHeight());

        // title
        indicatorSize.height = measureChildHeight(findCellView(ResourceIds14.Id.cell_title), widthMeasureSpec, totalWidthUsed, heightMeasureSpec, 0);
        totalHeightUsed = Math.max(totalHeightUsed, indicatorSize.height);

        totalHeightUsed = totalHeightUsed + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeightUsed);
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

        // widthUsed is reset here, so the second pass counts from the left padding instead of
        // carrying the right-side total.
        widthUsed = getPaddingLeft();

        // left Image
        View leftImageView = findCellView(ResourceIds14.Id.cell_left_image);
        if (leftImageView.getVisibility() != GONE) {
            // Worked: a left padding of 30 and a left image 64 wide with margins put the image at
            // 30 and the title at 94.
            widthUsed += getChildWidthWithMargins(leftImageView);

            heightUsed = getCenteredTop(leftImageView.getMeasuredHeight());
            layoutChildAt(leftImageView, getPaddingLeft(), heightUsed);
        }

        // title
        View titleView = findCellView(ResourceIds14.Id.cell_title);
        // The title's left edge follows the left image when the image is visible, and sits at the
        // left padding when the image is GONE.
        if (titleView.getVisibility() != GONE) {
            heightUsed = getCenteredTop(titleView.getMeasuredHeight());
            layoutChildAt(titleView, widthUsed, heightUsed);
        }

        setContentCoordinate(getPaddingLeft());
    }

    public void setTitle(String text) {
        helper.setText(ResourceIds14.Id.cell_title, text);
    }

    /**
     * left and right are drawable resource ids, the same kind of value parseCustomAttributes
     * reads, where 0 is what an unset attribute gives.
     */
    public void setTitleDrawables(int left, int right) {
        helper.setTextDrawables(ResourceIds14.Id.cell_title, left, right);
    }

    /** The cell's icon: its left image (position 0) or its right image (any other position). */
    public void setIcon(int position, int resId) {
        helper.setImage(position == 0 ? ResourceIds14.Id.cell_left_image : ResourceIds14.Id.cell_right_image, resId, null, null);
    }

    public void setContent(String content) {
        helper.setText(ResourceIds14.Id.cell_content, content);
    }

    /**
     * Passes the resource id, URL and list view to helper together. parseCustomAttributes makes
     * the same call with a null URL and a null list view.
     */
    public void loadRightImage(int resId, String url, AbsListView absListView) {
        helper.setImage(ResourceIds14.Id.cell_right_image, resId, url, absListView);
    }
}
