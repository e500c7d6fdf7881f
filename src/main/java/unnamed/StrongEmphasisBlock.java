/*
 * Builds strong emphasis: buildSpan covers the whole text with a bold FontSpan at body size in the
 * header color, and hands the font spans already present to applyFontSpans.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalkim.mdrender.style.FontSpan;

import java.util.List;

import org.commonmark.node.StrongEmphasis;

public class StrongEmphasisBlock extends MarkdownSpanBuilder<StrongEmphasis> {

    public StrongEmphasisBlock(StrongEmphasis node, TextColorProvider textColorProvider) {
        super(node, textColorProvider);
    }

    @Override
    protected SpannableStringBuilder buildSpan(SpannableStringBuilder ssb) {
        // Collected before the new span is set, so the spans from nested styles are passed to
        // applyFontSpans along with the new span.
        List<TypedRange<FontSpan>> fontSpanList = extractFontSpans(ssb);
        FontSpan fontSpan = new FontSpan(bodySize, Typeface.BOLD, getTextColorProvider().getHeaderTextColor());
        ssb.setSpan(fontSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        applyFontSpans(ssb, fontSpan, fontSpanList);
        return ssb;
    }
}
