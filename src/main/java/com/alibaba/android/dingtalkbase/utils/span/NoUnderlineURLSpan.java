package com.alibaba.android.dingtalkbase.utils.span;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A URLSpan that keeps the link colour but draws no underline; a click opens the url as URLSpan does.
 */
public class NoUnderlineURLSpan extends URLSpan {

    public NoUnderlineURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
