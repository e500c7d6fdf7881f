/*
 * Holds the brush built from the most recent paint for the EMF writer. needCreateBrush compares a
 * new paint with the cached one and re-parses it only when it differs. Re-parsing fills in a tag,
 * a style, a color or a pattern, and takes a fresh object index from the shared EMFTag.gdiIndex
 * counter. Solid colors and two-color 4x4 or 8x8 bitmaps get an index. A gradient is instead
 * rendered into an image and its index stays -1.
 */
package emo.image.plugin.emf.writer;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.chart.palette.GradientPaint;
import emo.fc.attr.IntList;

import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Graphics2D;
import unnamed.Paint2;

/**
 * EMF画刷数据结构
 */
public class GdiBrush {

    private BitmapCanvas bufferedImage;
    private Color color;
    private int brushTag;
    private int brushStyle;
    private int index;
    private Paint2 paint;
    /**
     * Replaced by the two distinct colors, in the order they were first seen, when isFillPa
     * succeeds.
     */
    private IntList palette = new IntList();
    /**
     * Holds one bit mask for each of the 8 rows of the pattern.
     */
    private int[] paletteValue = new int[8];

    public GdiBrush() {
    }

    /**
     * 判断图像是否为4x4或8x8的不透明双色图案，是则生成单色图案位
     */
    private boolean isFillPa() {
        // Returns false as soon as any pixel is not fully opaque or the size is neither 4x4 nor
        // 8x8. The palette and paletteValue fields change only when exactly two colors are found.
        boolean flag = false;
        if (bufferedImage != null) {
            int width = bufferedImage.getWidth();
            int height = bufferedImage.getHeight();
            if ( (width == 4 && height == 4) || (width == 8 && height == 8)) {
                IntList palette = new IntList();
                int[] data = new int[64];
                int times = 0;
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        int rgb = bufferedImage.getPixel(j, i);
                        int alpha = (rgb & 0xff000000);
                        if (alpha != 0xff000000) {
                            return flag;
                        }
                        if (palette.indexOf(rgb) == -1) {
                            palette.add(rgb);
                        }
                        data[times++] = rgb;
                    }
                }
                if (palette.size() == 2) {
                    this.palette = palette;
                    if ((width == 4 && height == 4)) {
                        // Widens each 4-pixel row to 8 pixels by repeating it, so row r ends up at
                        // 8r and at 8r+4. Rows are copied from the last one upward so that no
                        // source row is overwritten before it is read.
                        System.arraycopy(data, 12, data, 28, 4);
                        System.arraycopy(data, 12, data, 24, 4);
                        System.arraycopy(data, 8, data, 20, 4);
                        System.arraycopy(data, 8, data, 16, 4);
                        System.arraycopy(data, 4, data, 12, 4);
                        System.arraycopy(data, 4, data, 8, 4);
                        System.arraycopy(data, 0, data, 4, 4);
                        // Copies the first four 8-pixel rows into the lower four, which tiles the
                        // 4x4 pattern 2x2.
                        System.arraycopy(data, 0, data, 32, 32);
                    }
                    for (int i = 0; i < 8; i++) {
                        paletteValue[i] = 0;
                        for (int j = 0; j < 8; j++) {
                            // Bit j is set when pixel j of row i equals the second palette color.
                            // A row alternating first, second, first, second colors gives bits 1,
                            // 3, 5 and 7, which is 2 + 8 + 32 + 128 = 170.
                            if (palette.indexOf(data[8 * i + j]) == 1) {
                                paletteValue[i] |= (1 << j);
                            }
                        }
                    }
                    flag = true;
                }
            }

        }
        return flag;
    }

    /**
     * 通过画笔样式提取并设置画刷对象信息
     */
    private void parserBrushStyle() {
        if (paint == null) {
            paint = Color.WHITE;
        }
        // Stays -1 unless a solid color or a two-color pattern is recognized.
        index = -1;
        if (paint instanceof Color) {
            EMFTag.gdiIndex++;
            index = EMFTag.gdiIndex;
            brushTag = 39;
            color = (Color) paint;
            // A fully transparent color gets style 1; any other color gets 0.
            brushStyle = (color.getAlpha() == 0 ? 1
                    : 0);
        } else if (paint instanceof BitmapPaint) {
            bufferedImage = ((BitmapPaint) paint).getCanvas();
            if (isFillPa()) {
                EMFTag.gdiIndex++;
                index = EMFTag.gdiIndex;
                brushTag = 94;
            }
            // The pattern is now carried by palette and paletteValue, so the source canvas is not
            // kept.
            bufferedImage = null;
        } else if (paint instanceof GradientPaint) {
            try {
                GradientPaint gp = (GradientPaint) paint;
                Rectangle rec = gp.getBounds();
                BitmapCanvas image = new BitmapCanvas(rec.width, rec.height, 2);
                Graphics2D g2d = (Graphics2D) image.getGraphics();
                // Shifts drawing so that the top-left of the bounds lands on pixel 0,0 of an image
                // sized to those bounds.
                g2d.translate(-rec.x, -rec.y);
                g2d.setPaint(gp);
                g2d.fill(rec);
                bufferedImage = image;
            } catch (Exception e) {
                // 渲染失败时不生成图像
            }
        }
    }

    protected int getBrushStyle() {
        return brushStyle;
    }

    protected int getBrushTag() {
        return brushTag;
    }

    protected int getColorRGB() {
        return color.getRGB();
    }

    protected BitmapCanvas getImage() {
        return bufferedImage;
    }

    protected int getIndex() {
        return index;
    }

    protected IntList getPalette() {
        return palette;
    }

    protected int[] getpaletteValue() {
        return paletteValue;
    }

    protected boolean needCreateBrush(Paint2 paint) {
        boolean need = true;
        // The image and tag are reset before the comparison. A paint equal to the cached one
        // returns false without re-parsing, so no new index is taken.
        bufferedImage = null;
        brushTag = -1;
        if (this.paint == null || !this.paint.equals(paint)) {
            this.paint = paint;
            parserBrushStyle();
        } else {
            need = false;
        }
        return need;
    }


}
