/*
 * Walks every LinkSpan in a SpannableStringBuilder and detaches and reattaches each one at its
 * same range and flags, returning the same builder, or null for null input.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalkim.mdrender.style.LinkSpan;

public class LinkSpanUtils {
    public static SpannableStringBuilder refreshLinkSpans(SpannableStringBuilder builder) {
        // 按原位置和标志重新设置全部LinkSpan
        if (builder != null) {
            LinkSpan[] linkSpans = builder.getSpans(0, builder.length(), LinkSpan.class);
            if (linkSpans != null && linkSpans.length > 0) {
                for (LinkSpan linkSpan : linkSpans) {
                    int start = builder.getSpanStart(linkSpan);
                    int end = builder.getSpanEnd(linkSpan);
                    int flags = builder.getSpanFlags(linkSpan);
                    // Removing before setting makes the span count as newly added, so span
                    // watchers on the text receive remove and add events while the text and span
                    // positions stay the same.
                    builder.removeSpan(linkSpan);
                    builder.setSpan(linkSpan, start, end, flags);
                }
            }
        }
        return builder;
    }
}
