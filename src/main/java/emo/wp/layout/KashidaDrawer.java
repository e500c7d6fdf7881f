/*
 * Draws and measures one Arabic tatweel character, with font metrics and color taken from the
 * run's attributes in initialize. initialize must run before draw or measureWidth, which both read
 * the metrics. setPosition stores the offset that draw adds to the caller's origin, and clear
 * drops the metrics and color.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import unnamed.Graphics;

public class KashidaDrawer {
    protected Color color;
    protected emo.text.font.CompositeFontMetrics metrics;
    protected float x;
    protected float y;
    /**
     * One-character buffer reused by every draw call.
     */
    protected char[] buffer = new char[1];

    public void clear() {
        this.metrics = null;
        this.color = null;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // Draws a single tatweel (U+0640) at the stored position.
    public void draw(Canvas canvas, Graphics g, float x, float y, float scale) {
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        Font font2 = this.metrics.getFont();
        if (scale != 1.0f) {
            font2 = emo.text.font.TextFontCache.scaleFontSetFloat((emo.text.font.CompositeFont) font2, scale);
        }
        g.setFont(font2);
        g.setColor(this.color);
        emo.text.font.DecoratedGraphics decoratedGraphics = (emo.text.font.DecoratedGraphics) g;
        // Position is added to the origin and then scaled as a whole: origin 10, stored x 5 and
        // scale 2 draw at 30, truncated to int.
        float drawX = x + this.x;
        // The drawing y lies below the stored y by the Arabic font's descent for the default
        // format.
        float drawY = y + this.y + this.metrics.arabMetrics.getDescentFor(emo.text.layout.CharFormat.DEFAULT);
        this.buffer[0] = '\u0640';
        decoratedGraphics.drawChars(this.buffer, 0, 1, (int) (drawX * scale), (int) (drawY * scale));
        // Restores the caller's font and color so later drawing is unaffected.
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    public void initialize(emo.text.style2.DocumentModel documentModel, emo.text.layout.LayoutParams layoutParams, emo.text.layout.RunAttributes runAttributes, emo.text.style2.TextAttributes attributeSet, emo.text.style2.TextAttributes attributeSet2) {
        this.metrics = emo.text.font.TextFontCache.getFontSetInfo(emo.text.font.TextFontCache.getFontSetForViews(attributeSet2, attributeSet, documentModel.getAttributeStyleManager()));
        this.color = documentModel.getAttributeStyleManager().getFontColorForView(attributeSet2, attributeSet, false, runAttributes.kerning, layoutParams.backgroundColor);
    }

    public float measureWidth() {
        // Width is the glyph's measured advance for the default format plus 4.
        return metrics.measureCharResolved('\u0640', emo.text.layout.CharFormat.DEFAULT, false, 0) + 4.0F;
    }

    public float getX() {
        return this.x;
    }
}
