package com.alibaba.android.dingtalkui.form;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalkui.widget.base.AbstractFrameLayout;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

/**
 * A form row of the UI kit (select rows, input rows, the photo row): it inflates the subclass's
 * layout into itself, then finds its label and its must-fill indicator (hidden until the field is
 * marked as one that must be filled). Subclasses find their own views in findViews or initViews,
 * both run from the constructor, before the subclass's own fields are set.
 */
public abstract class AbstractFormView extends AbstractFrameLayout {

    protected AbstractTextView label;
    protected AbstractImageView mustFillIndicator;

    public AbstractFormView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AbstractFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AbstractFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /** Inflates the layout and finds the views. */
    @CallSuper
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        findViews();
    }

    @CallSuper
    protected void findViews() {
        label = getLabelViewInParent();
        mustFillIndicator = getMustFillIndicatorViewInParent();
        if (mustFillIndicator != null) {
            mustFillIndicator.setVisibility(View.GONE);
        }
    }

    protected abstract int getLayoutId();

    protected abstract AbstractTextView getLabelViewInParent();

    protected abstract AbstractImageView getMustFillIndicatorViewInParent();

    public void setLabel(CharSequence text) {
        if (label != null) {
            label.setText(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (label != null) {
            label.setEnabled(enabled);
        }
        if (mustFillIndicator != null) {
            mustFillIndicator.setEnabled(enabled);
        }
    }
}
