/*
 * Turns a heading node's text into a sized, colored font span chosen by heading level. buildSpan
 * picks one of six level methods. Each of them calls createSpan with a size constant and a color
 * from the text color provider. createSpan lifts any existing font spans off the text, sets the
 * heading span over the whole text and puts the lifted spans back.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalkim.mdrender.style.FontSpan;

import java.util.List;

import org.commonmark.node.Heading;

public class HeadingSpanBuilder extends MarkdownSpanBuilder<Heading> {

    public HeadingSpanBuilder(Heading node, TextColorProvider textColorProvider) {
        super(node, textColorProvider);
    }

    /**
     *   按标题级别设置 FontSpan
     */
    @Override
    protected SpannableStringBuilder buildSpan(SpannableStringBuilder spannableBuilder) {
        // Levels outside 1 to 6 fall through to the end, and the text is returned with no span
        // added.
        switch (node.getLevel()) {
            case 1:return heading1(spannableBuilder);
            case 2:return heading2(spannableBuilder);
            case 3:return heading3(spannableBuilder);
            case 4:return heading4(spannableBuilder);
            case 5:return heading5(spannableBuilder);
            case 6:return heading6(spannableBuilder);
        }

        return spannableBuilder;
    }

    protected SpannableStringBuilder createSpan(CharSequence sequence, float fontSize, int color) {
        return createSpan(sequence, fontSize, color, false);
    }

    protected SpannableStringBuilder createSpan(CharSequence sequence, float fontSize, int color, boolean bold) {
        SpannableStringBuilder spannableBuilder = SpannableStringBuilder.valueOf(sequence);

        // When the font color feature is on, font spans already in the text are removed here and
        // re-set after the heading span.
        List<TypedRange<FontSpan>> extracted = extractFontSpans(spannableBuilder);

        // A true bold flag gives Typeface.BOLD, and false gives Typeface.NORMAL, so createSpan
        // never produces an italic heading.
        FontSpan fontSpan = new FontSpan(fontSize, (bold ? Typeface.BOLD : Typeface.NORMAL), color);
        spannableBuilder.setSpan(fontSpan, 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        applyFontSpans(spannableBuilder, fontSpan, extracted);
        return spannableBuilder;
    }

    /**
     * 一级标题，14*1.28普通
     */
    public SpannableStringBuilder heading1(CharSequence sequence) {
        // Produces exactly the same span as heading2, since both use the 1.28 size and the header
        // color without bold.
        return createSpan(sequence, heading1Size, getTextColorProvider().getHeaderTextColor());
    }

    /**
     * 二级标题，14*1.28普通
     */
    public SpannableStringBuilder heading2(CharSequence sequence) {
        return createSpan(sequence, heading2Size, getTextColorProvider().getHeaderTextColor());
    }

    /**
     * 三级标题，14*1.28粗体
     */
    public SpannableStringBuilder heading3(CharSequence sequence) {
        return createSpan(sequence, heading3Size, getTextColorProvider().getHeaderTextColor(), true);
    }

    /**
     * 四级标题，14*1.14的普通
     */
    public SpannableStringBuilder heading4(CharSequence sequence) {
        return createSpan(sequence, heading4Size, getTextColorProvider().getHeaderTextColor());
    }

    /**
     * 五级标题-引用颜色，14的粗体
     */
    public SpannableStringBuilder heading5(CharSequence sequence) {
        // Level 5 is the only level that uses the quote color, and its size equals bodySize.
        return createSpan(sequence, heading5Size, getTextColorProvider().getQuoteTextColor(), true);
    }

    /**
     * 六级标题-代码颜色，14*0.86普通
     */
    public SpannableStringBuilder heading6(CharSequence sequence) {
        return createSpan(sequence, heading6Size, getTextColorProvider().getCodeTextColor());
    }
}
