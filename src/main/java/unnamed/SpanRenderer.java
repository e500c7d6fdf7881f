/*
 * Paints one span background across text lines. The drawer sets horizontal and vertical padding
 * and max height on the base class before each draw. Each line's box is the line bounds grown by
 * vertical padding, with the top clamped so height never exceeds maxHeight plus both paddings.
 * SingleDrawableRenderer paints one box on the start line. ThreePartRenderer paints a start
 * segment, full-width middle lines and an end segment, and swaps the rounded pieces for RTL.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Layout;

abstract class SpanRenderer {
    protected int horizontalPadding;
    protected int verticalPadding;
    protected int maxHeight;

    /**
     * Grows the line's top upward by the vertical padding.
     */
    protected int getLineTopOffset(@NonNull Layout layout, int line) {
        return LayoutUtils.getLineTopWithPadding(layout, line) - verticalPadding;
    }

    protected int getLineBottomOffset(@NonNull Layout layout, int line) {
        return LayoutUtils.getLineBottomWithPadding(layout, line) + verticalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    /**
     * The fractional height is truncated.
     */
    public void setMaxHeight(float maxHeight) {
        this.maxHeight = (int) maxHeight;
    }

    /**
     * Example: maxHeight 40, padding 4, top 0, bottom 60: 60 > 48, so top becomes 12. A maxHeight
     * of 0 or less turns the clamp off.
     */
    protected int clampTop(int top, int bottom) {
        if (maxHeight > 0 && bottom - top > maxHeight + verticalPadding * 2) {
            return bottom - maxHeight - verticalPadding * 2;
        }
        return top;
    }

    public abstract void draw(@NonNull Canvas canvas, @NonNull Layout layout, int startLine, int endLine, int startOffset, int endOffset);

    static class SingleDrawableRenderer extends SpanRenderer {
        private Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas, @NonNull Layout layout, int startLine, int endLine, int startOffset, int endOffset) {
            if (drawable != null) {
                int top = getLineTopOffset(layout, startLine);
                // Only startLine is used, since this renderer is chosen for single-line spans.
                int bottom = getLineBottomOffset(layout, startLine);
                top = clampTop(top, bottom);
                // min and max keep the width non-negative when RTL offsets arrive as start > end.
                int left = Math.min(startOffset, endOffset);
                int right = Math.max(startOffset, endOffset);
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    static class ThreePartRenderer extends SpanRenderer {
        private Drawable leftDrawable;
        private Drawable midDrawable;
        private Drawable rightDrawable;

        @Override
        public void draw(@NonNull Canvas canvas, @NonNull Layout layout, int startLine, int endLine, int startOffset, int endOffset) {
            // All three drawables are needed; otherwise nothing is drawn.
            if (leftDrawable == null || midDrawable == null || rightDrawable == null) {
                return;
            }

            // The start line's direction decides the edges on both the first and the last line.
            int direction = layout.getParagraphDirection(startLine);

            // The start segment runs from the span's start to the line's reading-end edge plus
            // padding.
            int endOffsetForStart = getLineEndOffset(layout, startLine, direction);
            int bottom = getLineBottomOffset(layout, startLine);
            int top = getLineTopOffset(layout, startLine);
            top = clampTop(top, bottom);
            drawStartSegment(canvas, startOffset, top, endOffsetForStart, bottom);

            // Covers only lines strictly between; a span on two lines has no middle pieces.
            for (int line = startLine + 1; line < endLine; line++) {
                bottom = getLineBottomOffset(layout, line);
                top = getLineTopOffset(layout, line);
                top = clampTop(top, bottom);
                // Middle lines fill the full line width plus padding on both sides, whatever the
                // direction.
                midDrawable.setBounds((int) layout.getLineLeft(line) - horizontalPadding, top, (int) layout.getLineRight(line) + horizontalPadding, bottom);
                midDrawable.draw(canvas);
            }

            // The end segment runs from the line's reading-start edge to the span's end.
            int startOffsetForEnd = getLineStartOffset(layout, endLine, direction);
            bottom = getLineBottomOffset(layout, endLine);
            top = getLineTopOffset(layout, endLine);
            top = clampTop(top, bottom);
            drawEndSegment(canvas, startOffsetForEnd, top, endOffset, bottom);
        }

        /**
         * Returns 0 for any direction other than 1 or -1.
         */
        private int getLineEndOffset(@NonNull Layout layout, int line, int paragraphDirection) {
            int offset = 0;
            if (paragraphDirection == 1) {
                offset = (int) layout.getLineRight(line) + horizontalPadding;
            } else if (paragraphDirection == -1) {
                offset = (int) layout.getLineLeft(line) - horizontalPadding;
            }
            return offset;
        }

        private int getLineStartOffset(@NonNull Layout layout, int line, int paragraphDirection) {
            int offset = 0;
            if (paragraphDirection == 1) {
                offset = (int) layout.getLineLeft(line) - horizontalPadding;
            } else if (paragraphDirection == -1) {
                offset = (int) layout.getLineRight(line) + horizontalPadding;
            }
            return offset;
        }

        private void drawStartSegment(Canvas canvas, int startOffset, int top, int endOffset, int bottom) {
            // In RTL the start lies to the right, so the box is flipped and the right-rounded
            // drawable puts the rounded side at the span's start.
            if (startOffset > endOffset) {
                if (rightDrawable != null) {
                    rightDrawable.setBounds(endOffset, top, startOffset, bottom);
                    rightDrawable.draw(canvas);
                }
            } else {
                if (leftDrawable != null) {
                    leftDrawable.setBounds(startOffset, top, endOffset, bottom);
                    leftDrawable.draw(canvas);
                }
            }
        }

        private void drawEndSegment(Canvas canvas, int startOffset, int top, int endOffset, int bottom) {
            // Mirrors drawStartSegment, so the rounded side stays at the span's end.
            if (startOffset > endOffset) {
                if (leftDrawable != null) {
                    leftDrawable.setBounds(endOffset, top, startOffset, bottom);
                    leftDrawable.draw(canvas);
                }
            } else {
                if (rightDrawable != null) {
                    rightDrawable.setBounds(startOffset, top, endOffset, bottom);
                    rightDrawable.draw(canvas);
                }
            }
        }

        public void setDrawables(Drawable start, Drawable middle, Drawable end) {
            leftDrawable = start;
            midDrawable = middle;
            rightDrawable = end;
        }
    }
}
