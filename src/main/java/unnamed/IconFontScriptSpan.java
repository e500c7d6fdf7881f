/*
 * Replacement span that draws the covered text at its own size and color, then draws an icon-font
 * glyph to its right, aligned with the text's top or bottom. getSize measures the text and stores
 * the result in textWidth, and drawScript reads that field to place the glyph, so drawing depends
 * on getSize having run for the same text. Builder creates the span reflectively through its
 * no-argument constructor and fills the fields directly.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

/**
 * {@link Spannable} char sequence wrapper with Iconfont
 * 
 * @description 文本图标字体Span
 */
public class IconFontScriptSpan extends ReplacementSpan {

    protected String scriptText;

    protected int scriptSize;

    protected int scriptColor;

    protected int textSize;

    protected int textColor;

    /**
     * Written by getSize and read by drawScript to position the glyph.
     */
    protected int textWidth;

    /**
     * 1 aligns the glyph's bottom with the text; any other value aligns the tops.
     */
    protected int scriptMode;
    /**
     * Script margin.
     */
    protected Rect margin;

    /**
     * Script baseline shift (positive value or negative value).
     */
    protected int baselineShift;

    @Override
    public int getSize(@NonNull Paint p, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Works on a copy so the caller's paint keeps its size.
        Paint paint = new Paint(p);

        paint.setTextSize(textSize);
        textWidth = (int) paint.measureText(text, start, end);

        // Width is textWidth + margin.left + scriptSize + margin.right. Example: 40 + 4 + 16 + 2 =
        // 62. fm is left untouched, so the span does not change line height.
        int totalWidth = textWidth;

        if (margin != null) {
            totalWidth += margin.left;
        }

        totalWidth += scriptSize;

        if (margin != null) {
            totalWidth += margin.right;
        }

        return totalWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint p) {
        drawText(canvas, text, start, end, x, top, y, bottom, p);

        drawScript(canvas, x, y, p);
    }

    protected void drawText(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint p) {

        Paint paint = new Paint(p);

        paint.setTextSize(textSize);
        paint.setColor(textColor);

        canvas.drawText(text, start, end, x, y, paint);
    }

    protected void drawScript(@NonNull Canvas canvas, float x, int y, @NonNull Paint p) {

        Paint paint = new Paint(p);

        try {
            String scriptText = this.scriptText;
            if (!TextUtils.isEmpty(scriptText)) {
                int scriptSize = this.scriptSize;
                int scriptColor = this.scriptColor;
                int scriptModel = this.scriptMode;
                int baselineShift = this.baselineShift;
                Rect margin = this.margin;

                // These metrics come from the incoming paint at its own size, not textSize,
                // because they are read before the icon typeface and size are applied.
                Paint.FontMetrics normalTextFont = paint.getFontMetrics();
                int textTop = (int) normalTextFont.top;
                int textBottom = (int) normalTextFont.bottom;

                paint.setColor(scriptColor);
                paint.setTypeface(IconFontTypefaces.getTypeface());
                paint.setTextSize(scriptSize);
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics scriptTextFont = paint.getFontMetrics();

                // 注意文本图标需要计算宽度
                int xx = (int) x + textWidth + (scriptSize >> 1);
                if (margin != null) {
                    xx += margin.left;
                }

                int yy;

                // bottom
                if (scriptModel == 1) {
                    int scriptBottom = (int) scriptTextFont.bottom;
                    // Puts the glyph's bottom on the text's bottom. Example: textBottom 8 and
                    // scriptBottom 4 give y + 4.
                    yy = y + textBottom - scriptBottom;
                }
                // top
                else {
                    int scriptTop = (int) scriptTextFont.top;
                    // Top values are negative. Example: textTop -30 and scriptTop -15 give y - 15,
                    // so the glyph's top meets the text's top.
                    yy = y + textTop - scriptTop;
                }

                // Builder has no setter for baselineShift, so it stays 0 unless it is set
                // directly.
                yy += baselineShift;

                canvas.drawText(scriptText, xx, yy, paint);
            }
        } catch (Exception e) {
            // A failure is logged, and the text drawn earlier stays.
            TraceLogger2.logError("dingtalkbase", "IconFontScriptSpan onDraw Exception ", e.getMessage());
        }
    }

    public static class Builder<T extends IconFontScriptSpan> {

        protected T span;

        public Builder(Class<T> t) {
            try {
                // If instantiation fails, span stays null and every later setter throws
                // NullPointerException.
                span = t.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Builder setScriptMode(int scriptMode) {
            span.scriptMode = scriptMode;
            return this;
        }

        public Builder setScriptText(String scriptIconText) {
            span.scriptText = scriptIconText;
            return this;
        }

        public Builder setScriptColor(@ColorInt int scriptColor) {
            span.scriptColor = scriptColor;
            return this;
        }

        public Builder setScriptSize(int scriptSize) {
            span.scriptSize = scriptSize;
            return this;
        }

        public Builder setTextSize(int textSize) {
            span.textSize = textSize;
            return this;
        }

        public Builder setMargin(Rect scriptMargin) {
            span.margin = scriptMargin;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            span.textColor = textColor;
            return this;
        }

        /**
         * Returns the same instance on each call.
         */
        public T build() {
            return span;
        }

    }

}
