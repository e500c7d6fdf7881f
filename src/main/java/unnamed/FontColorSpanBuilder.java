/*
 * Applies one body-size, normal-weight font span in a caller-given color over the whole text, and
 * holds the patterns for recognising an opening font tag that has a color attribute and a closing
 * font tag.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalkim.mdrender.style.FontSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Node;

public class FontColorSpanBuilder extends MarkdownSpanBuilder<Node> {

    /**
     * Matches one complete opening tag, ignoring case; group 7 holds the color value, so <font
     * color="#FF0000"> gives #FF0000, and the quotes around it are optional.
     */
    private static final Pattern fontColorPattern = Pattern.compile("^(<font)[^>]*(\\s)(color)(\\s*)=(\\s*)(\"{0,1})(#*[0-9a-zA-Z]{1,8})(\"{0,1})[^>]*>$", Pattern.CASE_INSENSITIVE);
    /**
     * Both static matchers start on an empty string and are shared by every user, so each use must
     * reset them onto its own input first.
     */
    public static final Matcher fontColorMatcher = fontColorPattern.matcher("");

    private static final Pattern fontClosePattern = Pattern.compile("^</font>$", Pattern.CASE_INSENSITIVE);
    public static final Matcher fontCloseMatcher = fontClosePattern.matcher("");

    private int color;

    public FontColorSpanBuilder(Node node, int color, TextColorProvider textColorProvider) {
        super(node, textColorProvider);
        this.color = color;
    }

    @Override
    protected SpannableStringBuilder buildSpan(SpannableStringBuilder spannableBuilder) {
        FontSpan fontSpan = new FontSpan(bodySize, Typeface.NORMAL, color);
        spannableBuilder.setSpan(fontSpan, 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }
}
