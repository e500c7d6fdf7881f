/*
 * Base for select-style form rows that show a label, a must-fill marker and an arrow indicator,
 * built on top of AbstractFormView. Each constructor passes its arguments to the parent, then
 * reads an optional arrow direction and applies it to the arrow. Subclasses supply the arrow view
 * through getIndicatorInParent, and findViews stores it in arrowIndicator. The typed getters cast
 * the parent's generic label and marker fields, so a subclass layout must hold a
 * FormLabelTextView, a DtRedAsteriskView and a DtArrowView, or the casts throw. Enabling or
 * disabling the row also reaches the arrow.
 */
package com.alibaba.android.dingtalkui.form.select;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.form.AbstractFormView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormLabelTextView;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.image.DtArrowView;
import com.alibaba.android.dingtalkui.widget.image.DtRedAsteriskView;

import unnamed.R2;

public abstract class AbstractSelectFormView extends AbstractFormView {

    /**
     * Filled by findViews from the subclass hook and read back as a DtArrowView through
     * getArrowIndicator.
     */
    protected AbstractImageView arrowIndicator;

    public AbstractSelectFormView(@NonNull Context context) {
        super(context);
        initAttributes(null);
    }

    public AbstractSelectFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public AbstractSelectFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        readArrowDirection(attrs);
    }

    @Override
    protected void findViews() {
        super.findViews();
        arrowIndicator = getIndicatorInParent();
    }

    protected abstract AbstractImageView getIndicatorInParent();

    /**
     * The value is copied out before the TypedArray is recycled. A missing or zero arrowDirection
     * leaves the arrow as its layout defines it, and any other value is handed to the arrow
     * unchanged.
     */
    private void readArrowDirection(AttributeSet attrs) {
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.AbstractSelectFormView);
        int arrowDirection = tArray.getInteger(R2.styleable.AbstractSelectFormView_arrowDirection, 0);
        tArray.recycle();

        if(arrowDirection != 0) setArrowDirection(arrowDirection);
    }

    public void setArrowDirection(int direction) {
        getArrowIndicator().setArrowDirection(direction);
    }

    protected final FormLabelTextView getLabel() {
        return (FormLabelTextView) label;
    }

    protected final DtRedAsteriskView getMustFillIndicator() {
        return (DtRedAsteriskView) mustFillIndicator;
    }

    /**
     * Throws ClassCastException if the subclass's arrow view is not a DtArrowView.
     */
    protected final DtArrowView getArrowIndicator() {
        return (DtArrowView) arrowIndicator;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getArrowIndicator().setEnabled(enabled);
    }
}
