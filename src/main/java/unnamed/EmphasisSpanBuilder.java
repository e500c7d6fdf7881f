/*
 * Gives the whole text of an emphasis node an italic, body-size font span in the header text
 * color. Font spans already on the text are lifted off first and set again afterwards, so they are
 * re-attached after the whole-range italic span is set.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalkim.mdrender.style.FontSpan;

import java.util.List;

import org.commonmark.node.Emphasis;

public class EmphasisSpanBuilder extends MarkdownSpanBuilder<Emphasis> {

    public EmphasisSpanBuilder(Emphasis node, TextColorProvider textColorProvider) {
        super(node, textColorProvider);
    }

    @Override
    protected SpannableStringBuilder buildSpan(SpannableStringBuilder spannableBuilder) {
        // Returns null when the font color feature is off, and applyFontSpans then does nothing.
        List<TypedRange<FontSpan>> extracted = extractFontSpans(spannableBuilder);

        FontSpan fontSpan = new FontSpan(bodySize, Typeface.ITALIC, getTextColorProvider().getHeaderTextColor());
        spannableBuilder.setSpan(fontSpan, 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        applyFontSpans(spannableBuilder, fontSpan, extracted);
        return spannableBuilder;
    }
}
