/*
 * Text measurement helpers for TextView content. ellipsizeToLines lays text out with a
 * StaticLayout using the view's paint. When the text runs past maxLines, it is cut so the ellipsis
 * and an optional clickable "more" label fit into the end of the last allowed line, and spans
 * ending before the cut are kept. joinTwoLines uses needsLineBreak's Paint measurement to decide
 * whether two strings fit side by side or need a newline between them.
 */
package unnamed;

import android.graphics.Paint;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * 文本布局相关工具函数类
 */
public class TextLayoutUtils {


    public static CharSequence ellipsizeToLines(TextView textView,
                                                int width, CharSequence text,
                                                float spacingmult, float spacingadd,
                                                int maxLines, CharSequence ellipsis, CharSequence morelabel, ClickableSpan span) {
        // Invalid arguments give "" rather than the original text. ellipsis must be non-null,
        // because its length is read when truncating.
        if (textView == null || TextUtils.isEmpty(text) || spacingmult < 0 || spacingadd < 0 || width < 0 || maxLines <= 0) {
            return "";
        }
        Layout layout = new StaticLayout(text, textView.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, spacingmult, spacingadd, false);
        if (layout.getLineCount() > maxLines) {
            // The cut is the end offset of the last allowed line minus the ellipsis and label
            // lengths. For example, a second line ending at 40 with "..." and a 2-char label cuts
            // at 35. A cut at or below 0, or at or past the text length, returns the text
            // untouched.
            int lastLineBreakPosition = layout.getLineEnd(maxLines - 1);
            int morelabelLen = TextUtils.isEmpty(morelabel) ? 0 : morelabel.length();
            int truncatePosition = lastLineBreakPosition - ellipsis.length() - morelabelLen;
            if (truncatePosition > 0 && truncatePosition < text.length()) {
                SpannableStringBuilder spans;
                if (text instanceof Spannable) {
                    spans = new SpannableStringBuilder();
                    ParcelableSpan[] spepans = ((Spannable) text).getSpans(0, text.length(), ParcelableSpan.class);
                    if (spepans != null) {
                        int cursor = 0;
                        // Spans are taken in getSpans order. Text is copied up to each span's end,
                        // and the span is re-applied at its original offsets, which stay valid
                        // because the builder holds a prefix of text. Copying stops at the first
                        // span that ends past the cut or does not reach beyond what was already
                        // copied. The rest up to the cut is then appended as plain text.
                        for (ParcelableSpan se : spepans) {

                            int spanStart = ((Spannable) text).getSpanStart(se);
                            int spanEnd = ((Spannable) text).getSpanEnd(se);
                            if (cursor < 0 || cursor >= spanEnd || spanEnd > truncatePosition) {
                                break;
                            }
                            spans.append(text.subSequence(cursor, spanEnd));
                            spans.setSpan(se, spanStart, spanEnd, ((Spannable) text).getSpanFlags(se));
                            cursor = spanEnd;
                        }
                        if (cursor >= 0 && cursor < truncatePosition) {
                            spans.append(text.subSequence(cursor, truncatePosition));
                        }
                    } else {
                        spans = new SpannableStringBuilder(text.subSequence(0, truncatePosition));
                    }
                } else {
                    spans = new SpannableStringBuilder(text.subSequence(0, truncatePosition));
                }

                spans.append(ellipsis);
                if (!TextUtils.isEmpty(morelabel)) {
                    spans.append(morelabel);
                    // The click span covers only the label, which sits at the very end after the
                    // ellipsis.
                    spans.setSpan(span, spans.length() - morelabelLen, spans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return spans;
            }
        }
        return text;
    }

    /**
     * 判断两行TextView内容是否要换行展示;
     *
     * @param lineOne          第一行文字内容
     * @param lineTwo          第二行文字内容
     * @param lineOneTextSize  第一行文字字体
     * @param lineTwoTextSize  第二行文字内容字体
     * @param maxWidthForScale 两行内容总宽度
     * @return 如果两行内容总体宽度不超过最大宽度，则返回第一行内容 +第二行内容，否则返回第一行内容+ "\n" +第二行内容
     */
    public static String joinTwoLines(String lineOne, String lineTwo, float lineOneTextSize, float lineTwoTextSize, int maxWidthForScale) {
        // When either line is empty, the other is returned alone without measuring.
        if(TextUtils.isEmpty(lineOne) && TextUtils.isEmpty(lineTwo)){
            return "";
        }

        if (TextUtils.isEmpty(lineOne) && !TextUtils.isEmpty(lineTwo)) {
            return lineTwo;
        }

        if(!TextUtils.isEmpty(lineOne) && TextUtils.isEmpty(lineTwo)){
            return lineOne;
        }

        if (needsLineBreak(lineOne, lineTwo, lineOneTextSize, lineTwoTextSize, maxWidthForScale)) {
            return TextHelper.concat(lineOne, "\n", lineTwo);
        }

        return TextHelper.concat(lineOne, lineTwo);
    }

    public static boolean needsLineBreak(String lineOne, String lineTwo, float lineOneTextSize, float lineTwoTextSize, int maxWidthForScale) {
        if(TextUtils.isEmpty(lineOne) || TextUtils.isEmpty(lineTwo)){
            return false;
        }

        // Measures both strings with a fresh default Paint at their own sizes. Only a sum strictly
        // greater than maxWidthForScale breaks the line, so an exact fit stays on one line.
        Paint paint = new Paint();
        paint.setTextSize(lineOneTextSize);
        float lineOneLength = paint.measureText(lineOne);
        paint.setTextSize(lineTwoTextSize);
        float lineTwoLength = paint.measureText(lineTwo);
        if((lineOneLength + lineTwoLength) > maxWidthForScale){
            return true;
        }else{
            return false;
        }
    }
}
