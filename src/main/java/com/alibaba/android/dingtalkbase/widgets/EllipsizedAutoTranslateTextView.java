package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.views.AutoTranslateTextView;

/**
 * The auto-translating text view (emotion names in the reader's language) that ends a text too
 * long for its lines with an ellipsis; the notification banners use it.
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

    /**
     * Shows the text translated, ellipsized at the end of the last line.
     */
    public void setTextWithTransact(CharSequence text) {
        setText(text);
    }
}
