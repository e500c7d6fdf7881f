/*
 * Lays out a checkable list row. A checkbox and a left image sit on the left, a title is stacked
 * over a subtitle beside them, and content, an indicator and a right image are packed against the
 * right edge. parseCustomAttributes pushes XML attribute values into these child views through
 * helper, and the setters below change the same views at run time. onMeasure fixes the row height
 * from the tallest side child or the title-subtitle stack. onLayout then places every child from
 * its measured size, so a measure pass must come before layout.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import unnamed.ResourceIds;

public class C7C2CheckableImageCell extends CheckableCell {

    public C7C2CheckableImageCell(Context context) {
        super(context);
    }

    public C7C2CheckableImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C7C2CheckableImageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected int getLayout() {
        return ResourceIds.layout.layout_cell_c7c2;
    }

    @Override
    protected int[] getStyleable() {
        return ResourceIds.styleable.C7C2CheckableImageCell;
    }

    @Override
    protected void parseCustomAttributes(TypedArray t) {

        // The image size is applied only when the attribute is present, so without it the left
        // image keeps the size its layout gives it; an unknown number maps to SIZE_S through
        // fromValue.
        if (t.hasValue(ResourceIds.styleable.C7C2CheckableImageCell_imageSize)) {
            Cell.ImageSize imageSize = Cell.ImageSize.fromValue(t.getInt(ResourceIds.styleable.C7C2CheckableImageCell_imageSize, 0));
            ImageView v = (ImageView)findCellView(ResourceIds.id.cell_left_image);
            helper.setImageSize(v, imageSize);
        }
        // With no leftImage attribute, resource 0 is passed along with no url and no list view.
        setLeftImage(t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_leftImage, 0), null, null);

        // Title, subtitle and content are set up by the same four steps. Drawable ids default to 0
        // and the text size to -1 when the attribute is missing, and drawableLeft and
        // drawableRight are reused for each view in turn.
        int drawableLeft = t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_drawableLeftTitle, 0);
        int drawableRight = t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_drawableRightTitle, 0);
        helper.setTextSize(ResourceIds.id.cell_title, t.getDimension(ResourceIds.styleable.C7C2CheckableImageCell_titleSize, -1));
        helper.setTextColor(ResourceIds.id.cell_title, t.getColorStateList(ResourceIds.styleable.C7C2CheckableImageCell_titleColor));
        helper.setText(ResourceIds.id.cell_title, t.getString(ResourceIds.styleable.C7C2CheckableImageCell_title));
        helper.setTextDrawables(ResourceIds.id.cell_title, drawableLeft, drawableRight);

        drawableLeft = t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_drawableLeftSubTitle, 0);
        drawableRight = t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_drawableRightSubTitle, 0);
        helper.setTextSize(ResourceIds.id.cell_subTitle, t.getDimension(ResourceIds.styleable.C7C2CheckableImageCell_subTitleSize, -1));
        helper.setTextColor(ResourceIds.id.cell_subTitle,  t.getColorStateList(ResourceIds.styleable.C7C2CheckableImageCell_subTitleColor));
        helper.setText(ResourceIds.id.cell_subTitle, t.getString(ResourceIds.styleable.C7C2CheckableImageCell_subTitle));
        helper.setTextDrawables(ResourceIds.id.cell_subTitle, drawableLeft, drawableRight);

        drawableLeft = t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_drawableLeftContent, 0);
        drawableRight = t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_drawableRightContent, 0);
        helper.setTextSize(ResourceIds.id.cell_content, t.getDimension(ResourceIds.styleable.C7C2CheckableImageCell_contentSize, -1));
        helper.setTextColor(ResourceIds.id.cell_content,  t.getColorStateList(ResourceIds.styleable.C7C2CheckableImageCell_contentColor));
        helper.setText(ResourceIds.id.cell_content, t.getString(ResourceIds.styleable.C7C2CheckableImageCell_content));
        helper.setTextDrawables(ResourceIds.id.cell_content, drawableLeft, drawableRight);

        // The right image also gets resource 0 when the rightImage attribute is absent.
        helper.setImage(ResourceIds.id.cell_right_image, t.getResourceId(ResourceIds.styleable.C7C2CheckableImageCell_rightImage, 0),null, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured from the right edge inward, then the left side, and each call gets
        // the width used so far, so later children see only what is left; the title and subtitle
        // come last and share the remaining width.
        int widthUsed = 0;
        int heightUsed = 0;

        //
        // right image
        //
        Cell.MeasuredSize size = measureChildSize(findCellView(ResourceIds.id.cell_right_image), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        int maxHeight = size.getHeight();

        //
        // indicator
        //
        size = measureChildSize(findCellView(ResourceIds.id.cell_indicator), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());

        // Only the widths of the content and the checkbox are added here; their heights never
        // enter maxHeight.
        widthUsed += measureChildWidth(findCellView(ResourceIds.id.cell_content), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);

        widthUsed += measureChildWidth(findCellView(ResourceIds.id.cell_checkbox), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);

        //
        // left image
        //
        size = measureChildSize(findCellView(ResourceIds.id.cell_left_image), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());

        // The title and subtitle stack vertically: the subtitle is measured with the title's
        // height already used, and their sum competes with the side images. Example: right image
        // 24, left image 40, title 20 and subtitle 16 give max(40, 36) = 40, and padding of 8 top
        // and 8 bottom makes 56.
        int heightUsed1 = measureChildHeight(findCellView(ResourceIds.id.cell_title), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        heightUsed1 += measureChildHeight(findCellView(ResourceIds.id.cell_subTitle), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed1);
        maxHeight = Math.max(maxHeight, heightUsed1);
        maxHeight += getPaddingTop() + getPaddingBottom();

        // The width is always the spec's size, whatever its mode; only the height is computed.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View v;

        //
        // right image
        //
        int currentTop = 0;

        // tempWidth counts the space taken from the right edge, starting at the right padding.
        // Each visible child adds its width with margins and is placed at right - left -
        // tempWidth. Example: a 360-wide cell with padding 16 and a right image 24 wide plus 8 of
        // margin gives tempWidth 48 and x 312.
        int tempWidth = getPaddingRight();
        v = findCellView(ResourceIds.id.cell_right_image);
        if (v.getVisibility() != GONE) {
            tempWidth += getChildWidthWithMargins(v);
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, right - left - tempWidth, currentTop);
        }

        //
        // indicator
        //
        v = findCellView(ResourceIds.id.cell_indicator);
        if (v.getVisibility() != GONE) {
            tempWidth += getChildWidthWithMargins(v);
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, right - left - tempWidth, currentTop);
        }

        //
        // content
        //
        v = findCellView(ResourceIds.id.cell_content);
        if (v.getVisibility() != GONE) {
            tempWidth += getChildWidthWithMargins(v);
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, right - left - tempWidth, currentTop);
        }

        //
        // check box
        //
        tempWidth = getPaddingLeft();
        v = findCellView(ResourceIds.id.cell_checkbox);
        if (v.getVisibility() != GONE) {
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, tempWidth, currentTop);

            tempWidth += getChildWidthWithMargins(v);
        }

        //
        // left image
        //
        v = findCellView(ResourceIds.id.cell_left_image);
        if (v.getVisibility() != GONE) {
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, tempWidth, currentTop);

            tempWidth += getChildWidthWithMargins(v);
        }

        //
        // title and subtitle, centered together vertically
        //
        v = findCellView(ResourceIds.id.cell_title);
        View subTitle = findCellView(ResourceIds.id.cell_subTitle);
        if (subTitle.getVisibility() != GONE) {
            // With a subtitle, the two are centred as one block. For height 56, title 20 and
            // subtitle 16 with no margins, the title's top is (56 - 20 - 16) >> 1 = 10 and the
            // subtitle goes at 30.
            currentTop = (getMeasuredHeight() - getChildHeightWithMargins(v) - getChildHeightWithMargins(subTitle)) >> 1;
        } else {
            currentTop = getCenteredTop(v.getMeasuredHeight());
        }
        if (v.getVisibility() != GONE) {
            layoutChildAt(v, tempWidth, currentTop);
        }
        if (subTitle.getVisibility() != GONE) {
            // The subtitle is placed directly below the title, moved down by the title's height
            // with margins.
            currentTop += getChildHeightWithMargins(v);
            layoutChildAt(subTitle, tempWidth, currentTop);
        }

        // The title's left edge, read after the left-side children are placed, becomes the content
        // coordinate.
        setContentCoordinate(v.getLeft());
    }

    public void setTitle(String text) {
        helper.setText(ResourceIds.id.cell_title, text);
    }

    public void setSubTitle(String text) {
        helper.setText(ResourceIds.id.cell_subTitle, text);
    }

    public void setContent(String text) {
        helper.setText(ResourceIds.id.cell_content, text);
    }

    public void setLeftImageSize(Cell.ImageSize imageSize) {
        ImageView v = (ImageView)findCellView(ResourceIds.id.cell_left_image);
        helper.setImageSize(v, imageSize);
    }

    /**
     * Also used by parseCustomAttributes with only a resource id; url and abs are handed to helper
     * as given.
     */
    public void setLeftImage(int resource, String url, AbsListView abs) {
        helper.setImage(ResourceIds.id.cell_left_image, resource, url, abs);
    }
}
