/*
 * Turns a link node's text into a clickable link span that carries the node's destination, the
 * link color, the message id and a click listener.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.mdrender.style.LinkSpan;

import org.commonmark.node.Link;

public class LinkSpanBuilder extends MarkdownSpanBuilder<Link> {

    /**
     * Handed unchanged, together with the listener, to each LinkSpan this builder creates.
     */
    private long messageId;
    private RenderContext.LinkClickListener linkClickListener;

    public LinkSpanBuilder(Link node, long messageId, RenderContext.LinkClickListener linkClickListener, TextColorProvider textColorProvider) {
        super(node, textColorProvider);
        this.messageId = messageId;
        this.linkClickListener = linkClickListener;
    }

    @Override
    protected SpannableStringBuilder buildSpan(SpannableStringBuilder spannableBuilder) {
        // A null or empty destination returns the text with no link span at all.
        if (!TextUtils.isEmpty(node.getDestination())) {
            LinkSpan linkSpan = new LinkSpan(node.getDestination(), getTextColorProvider().getLinkColor(), messageId, linkClickListener);
            spannableBuilder.setSpan(linkSpan, 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableBuilder;
    }
}
