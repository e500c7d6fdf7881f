package com.alibaba.android.dingtalkim.mdrender.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import unnamed.RenderContext;

/**
 * A markdown link: drawn in the link colour and underlined; a click hands the message id and the
 * url to the render context's link listener.
 */
public class LinkSpan extends ClickableSpan {

    private final String url;
    private final int color;
    private final long messageId;
    private final RenderContext.LinkClickListener listener;

    public LinkSpan(String url, int color, long messageId, RenderContext.LinkClickListener listener) {
        this.url = url;
        this.color = color;
        this.messageId = messageId;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(messageId, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(true);
    }

    public String getUrl() {
        return url;
    }
}
