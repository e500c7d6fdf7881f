/*
 * Paints a rounded background behind every RoundedBackgroundSpan in a Spanned. Spans are sorted by
 * descending priority and drawn in that order, so later ones cover earlier ones. For each span,
 * character offsets map to lines and x positions. A span on one line uses the single-drawable
 * renderer, and one covering several lines uses the three-part renderer. Both renderer objects are
 * reused, and their paddings and max height are reset before each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spanned;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoundedBackgroundDrawer {
    private SpanRenderer.SingleDrawableRenderer solidRenderer = new SpanRenderer.SingleDrawableRenderer();
    private SpanRenderer.ThreePartRenderer segmentedRenderer = new SpanRenderer.ThreePartRenderer();

    public void drawSpans(@NonNull Canvas canvas, @NonNull Spanned text, @NonNull Layout layout, float textSize) {
        RoundedBackgroundSpan[] spans = text.getSpans(0, text.length(), RoundedBackgroundSpan.class);
        if (spans.length == 0) {
            return;
        }
        // The list is backed by the spans array, so the sort reorders that array in place.
        List<RoundedBackgroundSpan> spanList = Arrays.asList(spans);
        Collections.sort(spanList, priorityComparator);
        for (RoundedBackgroundSpan span : spanList) {
            if (span == null) {
                continue;
            }

            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int startLine = layout.getLineForOffset(start);
            // An end offset just after a line break counts as the next line; the adjustment keeps
            // the span on the line where its text ends.
            int endLine = getAdjustedLine(layout, end);

            // Widens the start against reading direction: x=100 with padding 4 becomes 96 for LTR
            // (direction 1) and 104 for RTL.
            int startOffset = (int) (layout.getPrimaryHorizontal(start) - layout.getParagraphDirection(startLine) * span.getPaddingHorizontal());
            // Widens the end forward: x=200 with padding 4 becomes 204 for LTR and 196 for RTL.
            int endOffset = getOffsetX(layout, end, endLine) + layout.getParagraphDirection(endLine) * span.getPaddingHorizontal();

            SpanRenderer renderer;
            if (startLine == endLine) {
                solidRenderer.setDrawable(span.getFullDrawable());
                renderer = solidRenderer;
            } else {
                segmentedRenderer.setDrawables(span.getStartDrawable(), span.getMiddleDrawable(), span.getEndDrawable());
                renderer = segmentedRenderer;
            }

            renderer.setHorizontalPadding(span.getPaddingHorizontal());
            renderer.setVerticalPadding(span.getPaddingVertical());
            renderer.setMaxHeight(span.measureTextHeight(textSize));
            renderer.draw(canvas, layout, startLine, endLine, startOffset, endOffset);
        }
    }

    private int getOffsetX(@NonNull Layout layout, int textOffset, int line) {
        float offsetX;
        // At a line break the offset's x would sit on the next line, so the end edge of the
        // previous line is used: right for LTR, left otherwise.
        if (isLineBreak(layout, textOffset)) {
            if (layout.getParagraphDirection(line) == 1) {
                offsetX = layout.getLineRight(line);
            } else {
                offsetX = layout.getLineLeft(line);
            }
        } else {
            offsetX = layout.getPrimaryHorizontal(textOffset);
        }
        return (int) offsetX;
    }

    private int getAdjustedLine(@NonNull Layout layout, int textOffset) {
        int line = layout.getLineForOffset(textOffset);
        return isLineBreak(layout, textOffset) ? line - 1 : line;
    }

    private boolean isLineBreak(@NonNull Layout layout, int textOffset) {
        // Offset 0 never counts as a break; otherwise it is a break when the previous character's
        // line is exactly one lower.
        return textOffset > 0 && layout.getLineForOffset(textOffset) == layout.getLineForOffset(textOffset - 1) + 1;
    }


    /**
     * Sorts descending by priority; a null span counts as priority 0.
     */
    private Comparator<RoundedBackgroundSpan> priorityComparator = new Comparator<RoundedBackgroundSpan>() {
        @Override
        public int compare(RoundedBackgroundSpan o1, RoundedBackgroundSpan o2) {
            int p1 = o1 == null ? 0 : o1.getPriority();
            int p2 = o2 == null ? 0 : o2.getPriority();
            return p2 - p1;
        }
    };
}
