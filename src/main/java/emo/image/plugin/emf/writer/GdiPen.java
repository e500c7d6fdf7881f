/*
 * Caches the pen built from the last stroke and color, and re-parses only when either one differs
 * from the cached pair. Re-parsing builds a style bit set from the cap, join and dash settings. It
 * converts the width and dash lengths through the owning EMFGraphics2D's toUnit and takes a new
 * object index from the shared EMFTag.gdiIndex counter.
 */
package emo.image.plugin.emf.writer;

import com.android.java.awt.Color;

import unnamed.StrokeStyle;
import unnamed.Stroke;

/**
 * EMF画笔数据结构
 */
public class GdiPen {

    private int[] dash;
    private Color color;
    private int width;
    private int index;
    private Stroke stroke;
    private int style;
    private int brushStyle;
    private EMFGraphics2D g2d;

    public GdiPen(EMFGraphics2D graphics2D) {
        this.g2d = graphics2D;
    }

    /**
     * 通过画笔样式提取并设置画笔对象信息
     */
    private void parserPenStyle() {
        // A stroke that is not a StrokeStyle is treated as a default StrokeStyle.
        StrokeStyle strokeStyle = stroke instanceof StrokeStyle ? (StrokeStyle) stroke : new StrokeStyle();
        if (color == null) {
            color = Color.BLACK;
        }
        EMFTag.gdiIndex++;
        index = EMFTag.gdiIndex;
        style = 0x10000; // PS_GEOMETRIC

        // 线端样式
        switch (strokeStyle.getCap()) {
            case 1:
                style |= 0;
                break;
            case 0:
                style |= 0x200;
                break;
            case 2:
                style |= 0x100;
                break;
            default:
                break;
        }

        // 连接样式
        switch (strokeStyle.getJoin()) {
            case 0:
                style |= 0x2000;
                break;
            case 1:
                style |= 0;
                break;
            case 2:
                style |= 0x1000;
                break;
            default:
                break;
        }

        float[] array = strokeStyle.getDashArray();
        dash = new int[array != null ? array.length : 0];
        // For example, cap 0, join 2 and a dash array give 0x10000 | 0x200 | 0x1000 | 7 = 0x11207.
        style |= dash.length == 0 ? 0 : 7;

        for (int i = 0; i < dash.length; i++) {
            dash[i] = g2d.toUnit(array[i]);
        }
        // A fully transparent color gives brush style 1; any other color gives 0.
        brushStyle = (color.getAlpha() == 0 ? 1 : 0);

        float w = strokeStyle.getLineWidth();
        width = g2d.toUnit(w);
    }

    protected int getBrushStyle() {
        return brushStyle;
    }

    protected int getColorRGB() {
        return color.getRGB();
    }

    protected int[] getDush() {
        return dash;
    }

    protected int getIndex() {
        return index;
    }

    protected int getStyle() {
        return style;
    }

    protected int getWidth() {
        return width;
    }

    protected boolean needCreatePen(Stroke stroke, Color color) {
        boolean need = true;
        // A null color is cached as null here and then replaced by black in parserPenStyle.
        if (this.stroke == null || this.color == null || !this.stroke.equals(stroke) || !this.color.equals(color)) {
            this.stroke = stroke;
            this.color = color;
            parserPenStyle();
        } else {
            need = false;
        }
        return need;
    }
}
