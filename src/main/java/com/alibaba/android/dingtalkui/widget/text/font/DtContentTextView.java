/*
 * Gives a text view the content text style. It forwards each constructor to AbstractTextView
 * unchanged and replaces only the default style step.
 */
package com.alibaba.android.dingtalkui.widget.text.font;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

import unnamed.R;

/**
 * <p>The text view displays content for other concepts based on our text view component.</p>
 *
 */
@SuppressWarnings("unused")
public class DtContentTextView extends AbstractTextView {

    public DtContentTextView(final Context context) { super(context); }

    public DtContentTextView(final Context context,
                         @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public DtContentTextView(final Context context, @Nullable final AttributeSet attrs,
                            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyDefaultStyle() {
        // With super called first, ui_common_content_text_style is applied last, so its attributes
        // win over those set by the parent step.
        super.applyDefaultStyle();
        setTextAppearance(getContext(), R.style.ui_common_content_text_style);
    }

}
