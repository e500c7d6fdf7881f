package emo.image.plugin.wmf;

import com.android.java.awt.Color;

import unnamed.BitmapCanvas;

/**
 * A logical brush: style (0 solid, 1 hollow, 2 hatched, 3 and 5 pattern), colour and hatch kind,
 * or a device-independent bitmap pattern.
 */
public abstract class BasicBrush implements GdiObject {

    protected int lbStyle;
    protected Color lbColor;
    protected int lbHatch;
    protected BitmapCanvas dibImage;

    protected BasicBrush(int style, Color color, int hatch) {
        this.lbStyle = style;
        this.lbColor = color;
        this.lbHatch = hatch;
    }

    /** A pattern brush from a bitmap; without a bitmap the brush paints nothing (hollow). */
    protected BasicBrush(BitmapCanvas img) {
        this.dibImage = img;
        this.lbStyle = img != null ? 5 : 1;
        this.lbColor = Color.BLACK;
        this.lbHatch = -1;
    }

    public boolean isDibBrush() {
        return dibImage != null;
    }

    public BitmapCanvas getDibImage() {
        return dibImage;
    }

    public Color getLbColor() {
        return lbColor;
    }

    public int getLbStyle() {
        return lbStyle;
    }

    @Override
    public int getGdiType() {
        return 1;
    }

    @Override
    public BasicBrush clone() {
        try {
            return (BasicBrush) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
