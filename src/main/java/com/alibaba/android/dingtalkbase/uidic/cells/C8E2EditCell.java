/*
 * Lays out an editable row with a left image, a title and an edit field side by side. XML
 * attributes reach the child views through helper in parseCustomAttributes, and the setters reach
 * the same views later; the left image can also be resized, replaced or given a click listener.
 * onMeasure adds widths from left to right and takes the tallest child plus padding as the row
 * height. onLayout places the three children in the same order, using the sizes from measurement.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import unnamed.ResourceIds;

public class C8E2EditCell extends BaseCell {

    public C8E2EditCell(Context context) {
        super(context);
    }

    public C8E2EditCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C8E2EditCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayout() {
        return ResourceIds.layout.layout_cell_c8e2;
    }

    @Override
    protected int[] getStyleable() {
        return ResourceIds.styleable.C8E2EditCell;
    }

    @Override
    protected void parseCustomAttributes(TypedArray t) {

        // The image size is applied only when given; fromValue maps unknown numbers to SIZE_S.
        if (t.hasValue(ResourceIds.styleable.C8E2EditCell_imageSize)) {
            Cell.ImageSize imageSize = Cell.ImageSize.fromValue(t.getInt(ResourceIds.styleable.C8E2EditCell_imageSize, 0));
            ImageView v = (ImageView)findCellView(ResourceIds.id.cell_left_image);
            helper.setImageSize(v, imageSize);
        }
        // With no leftImage attribute, resource 0 is passed with no url and no list view.
        setLeftImage(t.getResourceId(ResourceIds.styleable.C8E2EditCell_leftImage, 0), null, null);

        int drawableLeft = t.getResourceId(ResourceIds.styleable.C8E2EditCell_drawableLeftTitle, 0);
        int drawableRight = t.getResourceId(ResourceIds.styleable.C8E2EditCell_drawableRightTitle, 0);
        helper.setTextSize(ResourceIds.id.cell_title, t.getDimension(ResourceIds.styleable.C8E2EditCell_titleSize, -1));
        helper.setTextColor(ResourceIds.id.cell_title, t.getColorStateList(ResourceIds.styleable.C8E2EditCell_titleColor));
        helper.setText(ResourceIds.id.cell_title, t.getString(ResourceIds.styleable.C8E2EditCell_title));
        helper.setTextDrawables(ResourceIds.id.cell_title, drawableLeft, drawableRight);

        helper.setEditTextSize(ResourceIds.id.cell_content, t.getDimension(ResourceIds.styleable.C8E2EditCell_editSize, -1));
        helper.setEditTextColor(ResourceIds.id.cell_content, t.getColorStateList(ResourceIds.styleable.C8E2EditCell_editColor));
        helper.setEditText(ResourceIds.id.cell_content, t.getString(ResourceIds.styleable.C8E2EditCell_editText));

        // This method reads no maximum length, so a limit can be set only through
        // setEditTextMaxLen.
        helper.setHint(ResourceIds.id.cell_content, t.getString(ResourceIds.styleable.C8E2EditCell_hint));
        helper.setHintColor(ResourceIds.id.cell_content, t.getColorStateList(ResourceIds.styleable.C8E2EditCell_hintColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthUsed = 0;
        int heightUsed = 0;
        Cell.MeasuredSize size;

        //
        // left image
        //
        size = measureChildSize(findCellView(ResourceIds.id.cell_left_image), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        heightUsed = size.getHeight();

        // The title and the edit view are measured with zero height used, so each may take the
        // full height and the tallest child wins. Example: image 40, title 20, edit view 32 and
        // padding 8 and 8 give 56.
        size = measureChildSize(findCellView(ResourceIds.id.cell_title), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        widthUsed += size.getWidth();
        heightUsed = Math.max(heightUsed, size.getHeight());

        size = measureChildSize(findCellView(ResourceIds.id.cell_content), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);

        heightUsed = Math.max(heightUsed, size.getHeight());

        heightUsed += getPaddingTop() + getPaddingBottom();

        // The width is always the spec's size; only the height is derived.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), heightUsed);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        //
        // left image
        //
        int tempWidth = getPaddingLeft();
        View v = findCellView(ResourceIds.id.cell_left_image);
        int currentTop = 0;
        if (v.getVisibility() != GONE) {
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, tempWidth, currentTop);
            tempWidth += getChildWidthWithMargins(v);
        }

        //
        // title
        //
        v = findCellView(ResourceIds.id.cell_title);
        if (v.getVisibility() != GONE) {
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, tempWidth, currentTop);

            tempWidth += getChildWidthWithMargins(v);
        }
        // The content coordinate is the title's left edge, read after the title is placed and
        // before the edit view is.
        setContentCoordinate(v.getLeft());

        //
        // content
        //
        v = findCellView(ResourceIds.id.cell_content);
        if (v.getVisibility() != GONE) {
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, tempWidth, currentTop);
        }
    }

    public void setTitle(String title) {
        helper.setText(ResourceIds.id.cell_title, title);
    }

    public void setEditText(String text) {
        helper.setEditText(ResourceIds.id.cell_content, text);
    }

    public String getEditText() {
        return helper.getEditTextValue(ResourceIds.id.cell_content);
    }

    public void setEditHint(String hint) {
        helper.setHint(ResourceIds.id.cell_content, hint);
    }

    public void setEditHintColor(int color) {
        helper.setHintColorRes(ResourceIds.id.cell_content, color);
    }

    public void setEditTextMaxLen(int maxLen) {
        helper.setMaxLength(ResourceIds.id.cell_content, maxLen);
    }

    public void setEditOnFocusChangeListener(View.OnFocusChangeListener focusChange) {
        helper.setFocusChangeListener(ResourceIds.id.cell_content, focusChange);
    }

    public void setLeftImageSize(Cell.ImageSize imageSize) {
        // The left image view is cast to ImageView before it is sized, as in
        // parseCustomAttributes.
        ImageView v = (ImageView)findCellView(ResourceIds.id.cell_left_image);
        helper.setImageSize(v, imageSize);
    }

    public void setLeftImage(int resource, String url, AbsListView abs) {
        helper.setImage(ResourceIds.id.cell_left_image, resource, url, abs);
    }


    /**
     * Attaches the listener through helper to the left image view rather than to the whole cell.
     */
    public void setLeftImageOnClickListener(View.OnClickListener onClickListener) {
        helper.setClickListener(ResourceIds.id.cell_left_image, onClickListener);
    }
}
