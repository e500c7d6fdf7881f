/*
 * Lays out an editable row: a title on the left and an edit field taking the rest of the width.
 * parseCustomAttributes pushes XML values into both views through helper, and the public setters
 * and getEditText work on the same edit view afterwards. onMeasure sets the height from the taller
 * of the two plus vertical padding. onLayout places them left to right from those measured sizes.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ResourceIds;

public class C8E1EditCell extends BaseCell {

    public C8E1EditCell(Context context) {
        super(context);
    }

    public C8E1EditCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C8E1EditCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayout() {
        return ResourceIds.layout.layout_cell_c8e1;
    }

    @Override
    protected int[] getStyleable() {
        return ResourceIds.styleable.C8E1EditCell;
    }

    @Override
    protected void parseCustomAttributes(TypedArray t) {

        int drawableLeft = t.getResourceId(ResourceIds.styleable.C8E1EditCell_drawableLeftTitle, 0);
        int drawableRight = t.getResourceId(ResourceIds.styleable.C8E1EditCell_drawableRightTitle, 0);
        helper.setTextSize(ResourceIds.id.cell_title, t.getDimension(ResourceIds.styleable.C8E1EditCell_titleSize, -1));
        helper.setTextColor(ResourceIds.id.cell_title, t.getColorStateList(ResourceIds.styleable.C8E1EditCell_titleColor));
        helper.setText(ResourceIds.id.cell_title, t.getString(ResourceIds.styleable.C8E1EditCell_title));
        helper.setTextDrawables(ResourceIds.id.cell_title, drawableLeft, drawableRight);

        // When an attribute is absent, the edit size defaults to -1, and getString yields null for
        // the text and the hint.
        helper.setEditTextSize(ResourceIds.id.cell_content, t.getDimension(ResourceIds.styleable.C8E1EditCell_editSize, -1));
        helper.setEditTextColor(ResourceIds.id.cell_content, t.getColorStateList(ResourceIds.styleable.C8E1EditCell_editColor));
        helper.setEditText(ResourceIds.id.cell_content, t.getString(ResourceIds.styleable.C8E1EditCell_editText));

        // The maximum length is set only when the attribute exists. It is read with getDimension
        // and truncated to int.
        if (t.hasValue(ResourceIds.styleable.C8E1EditCell_editMaxLen)) {
            setEditTextMaxLen((int)t.getDimension(ResourceIds.styleable.C8E1EditCell_editMaxLen, 0));
        }
        helper.setHint(ResourceIds.id.cell_content, t.getString(ResourceIds.styleable.C8E1EditCell_hint));
        helper.setHintColor(ResourceIds.id.cell_content, t.getColorStateList(ResourceIds.styleable.C8E1EditCell_hintColor));


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthUsed = 0;
        int heightUsed = 0;

        // The title is measured first against the full width and the edit view gets what remains,
        // so a wide title narrows the field.
        Cell.MeasuredSize size = measureChildSize(findCellView(ResourceIds.id.cell_title), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();

        heightUsed = measureChildHeight(findCellView(ResourceIds.id.cell_content), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);

        // Example: a title 20 tall and an edit view 40 tall with padding 12 and 12 give max(40,
        // 20) + 24 = 64; the width is always the spec's size.
        heightUsed = Math.max(heightUsed, size.getHeight());

        heightUsed += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), heightUsed);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        //
        // title
        //
        int tempWidth = getPaddingLeft();
        View v = findCellView(ResourceIds.id.cell_title);
        int currentTop = 0;
        if (v.getVisibility() != GONE) {
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, tempWidth, currentTop);

            tempWidth += getChildWidthWithMargins(v);
        }

        //
        // content
        //
        v = findCellView(ResourceIds.id.cell_content);
        if (v.getVisibility() != GONE) {
            currentTop = getCenteredTop(v.getMeasuredHeight());
            layoutChildAt(v, tempWidth, currentTop);
        }

        // The content coordinate is always the left padding, wherever the title or edit view ended
        // up.
        setContentCoordinate(getPaddingLeft());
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

    /**
     * Also called by parseCustomAttributes when editMaxLen is set.
     */
    public void setEditTextMaxLen(int maxLen) {
        helper.setMaxLength(ResourceIds.id.cell_content, maxLen);
    }

    public void setEditOnFocusChangeListener(View.OnFocusChangeListener focusChange) {
        helper.setFocusChangeListener(ResourceIds.id.cell_content, focusChange);
    }

}
