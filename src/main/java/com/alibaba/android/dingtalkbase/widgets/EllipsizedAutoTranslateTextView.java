package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.views.AutoTranslateTextView;

/**
 * The text view of the floating and popup notifications: text cut at the view's line limit ends
 * with an ellipsis, and the text is set through AutoTranslateTextView's translation of emotion
 * tokens.
 */
public class EllipsizedAutoTranslateTextView extends AutoTranslateTextView {

    public EllipsizedAutoTranslateTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public EllipsizedAutoTranslateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public EllipsizedAutoTranslateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextWithTransact(CharSequence text) {
        setText(text);
    }
}
