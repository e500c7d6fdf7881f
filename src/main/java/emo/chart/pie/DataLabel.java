/*
 * Holds one label's value, text, visibility, highlight state, position and measured size for an
 * owning Axis. Callers set the text and position, call measure to size the box from the text, then
 * call paint3 to draw it inside that box. measure and paint3 need the same isWarp, because only a
 * warp measure fills the wrapped lines that warp painting draws. The non-warp paths share the
 * owner chart's single text object and load this label's text into it on each call.
 */
package emo.chart.pie;

import com.android.java.awt.Color;

import emo.chart.axis.Axis;
import emo.chart.axis.ChartRenderer;
import emo.text.font.FontFallback;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import app.text.warp.GeometryUtil;
import emo.wp.layout.TextLayout;

import unnamed.Graphics;

public class DataLabel {
    public double value;
    public String text;
    public boolean visible = true;
    /** Pie depth order: the face a sorted entry stands for (slice i's start face i, its end face pointCount + i). */
    public int index;
    private boolean highlighted;
    private int x;
    private int y;
    private int width;
    private int height;
    private Axis owner;
    /**
     * Text broken into lines by ColorUtil.wrapText during a warp measure; paint3's warp branch
     * draws this, not text, and returns early while it is null or empty.
     */
    private String wrappedText;

    public DataLabel() {
    }

    public DataLabel(double value, String text, Axis owner) {
        this.value = value;
        this.text = text;
        this.owner = owner;
    }

    /**
     * The label text is the value formatted through ColorUtil.formatValue with percents, followed
     * by a newline.
     */
    public DataLabel(Axis owner, double value, int percents) {
        this(value, ColorUtil.formatValue(value, percents).concat("\n"), owner);
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Does nothing for hidden labels or for text that is empty or just a newline. In those cases
     * width and height keep their previous values. Axis passes its label slot width and height
     * (Integer.MAX_VALUE for none), the label angle in radians and isWarp only for horizontal
     * labels at automatic angle 0.
     */
    public void measure(int resol, int halFormat, double maxWidth, boolean isWarp) {
        if (!visible) {
            return;
        }
        if ((text != null) && (text.length() >= 1) && (!text.equals("\n"))) {
            float[] bounds = null;
            if (isWarp) {
                // Warp path: the attribute index from measureWidth(true) selects the font metrics
                // and character format, and the per-character bounds from measureChars are used to
                // wrap the text.
                int attrIdx = owner.measureWidth(true);
                CompositeFontMetrics fm = ColorUtil.getFontMetrics(attrIdx, owner.chart.editHelper);
                CharFormat fmt = ColorUtil.toCharFormat(
                        AttrStyleHelper.applyHeadingDoc(attrIdx, owner.chart.editHelper.getParent().getEditor(), ChartRenderer.textContext));
                CompositeFont font = (CompositeFont) fm.getFont();
                bounds = TextLayout.measureChars(text.toCharArray(), fmt, fm, resol, halFormat, false, 0, font.styleId);
                wrappedText = ColorUtil.wrapText(text, bounds);
            }
            else {
                // Non-warp path: loads the text into the chart's shared text object, lays it out
                // within maxWidth and takes its size from setTextSize.
                owner.chart.getText().setText(text.toCharArray());
                owner.chart.getTextObject()
                        .setText(owner.chart.getText(), resol, halFormat, maxWidth, false);
                bounds = owner.chart.getTextObject().setTextSize(resol, halFormat);
            }
            // Adds padding of 4 units times the chart scale to each side length, then truncates;
            // e.g. bounds 40 by 12 at scale 1 give a 44 by 16 box.
            width = ((int)(bounds[0] + 4.0F * owner.chart.getScale()));
            height = ((int)(bounds[1] + 4.0F * owner.chart.getScale()));
        }
    }

    /**
     * Draws at the setPosition point multiplied by scaleX and scaleY, using the box from the last
     * measure for centring; hidden labels or empty or newline-only text draw nothing.
     */
    public void paint3(Graphics g, double rotateAngle, int resol, int halFormat, boolean flag, int alignX, int alignY, boolean isWarp, CompositeFontMetrics fm, DecoratedGraphics painter,
                       Color color, CompositeFont font, CharFormat charFormat, boolean reorder, byte alignY1, boolean antiAlias, int encoding, float scaleX, float scaleY) {
        if (!visible) {
            return;
        }
        if ((text == null) || (text.length() < 1) || (text.equals("\n"))) {
            return;
        }
        if (isWarp) {
            if ((wrappedText == null) || (wrappedText.length() < 1) || (wrappedText.equals("\n"))) {
                return;
            }
            // With encoding 0 a highlighted label is red and others use color; any other encoding
            // draws black.
            if (encoding == 0) {
                if (highlighted) {
                    painter.setColor(Color.red);
                } else {
                    painter.setColor(color);
                }
            } else {
                painter.setColor(Color.black);
            }
            // Lines are stacked one font height apart, starting at the scaled y.
            int height = fm.getHeight();
            String[] lines = GeometryUtil.splitLines(wrappedText, '\n');
            int len = lines.length;
            if (!reorder) {
                for (int i = 0; i < len; i++) {
                    // Centres each line in the measured box: scaled left edge plus half the spare
                    // width.
                    float dx4 = (x * scaleX + (this.width * scaleX - fm.measureString(lines[i], charFormat, false, font.styleId)) / 2.0F);
                    float dy4 = y * scaleY + i * height;
                    TextLayout.drawText(lines[i].toCharArray(), dx4, dy4, painter, fm, null, (byte)0, false, 0, alignY1, font.styleId | 0x200, 1.0F);
                }
            } else {
                for (int i = 0; i < len; i++) {
                    char[] p = lines[i].toCharArray();
                    FontFallback.reorderChars(p, 0, p.length, 0);
                    float width = 0.0F;
                    for (char alP : p) {
                        width += fm.measureCharResolved(alP, charFormat, false, font.styleId);
                    }
                    float dx3 = x * scaleX + this.width * scaleX - (this.width * scaleX - width) / 2.0F;
                    float dy3 = y * scaleY + i * height;
                    TextLayout.drawText(p, dx3, dy3, painter, fm, null, (byte)0, false, 0, alignY1, font.styleId | 0x200, 1.0F);
                }
            }
        } else {
            owner.chart.getText().setText(text.toCharArray());
            // Non-warp path lays the text out again with the rotation angle and paints it into the
            // scaled box.
            owner.chart.getTextObject().setText(owner.chart.getText(), resol, halFormat, rotateAngle);
            owner.chart.getTextObject()
                    .paint(g, x * scaleX, y * scaleY, this.width * scaleX, this.height * scaleY, (float)rotateAngle, -1, 1.0F, 1.0F, false, encoding, antiAlias);
        }
    }

    public void setOwner(Axis parent) {
        owner = parent;
    }

    public void setText3(String s) {
        setTextVisible(s, true);
    }

    public void setTextVisible(String s, boolean vis) {
        text = s;
        visible = vis;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * With text null, later measure and paint3 calls return without doing anything.
     */
    public void release() {
        text = null;
        owner = null;
    }

    @Override
    public String toString() {
        return text;
    }
}
