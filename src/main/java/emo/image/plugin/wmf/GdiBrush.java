/*
 * Brush object that, when selected, sets the graphics paint from its style: style 0 gives a solid
 * color and style 1 a fully transparent color. Any other style gives an 8x8 hatch tile that is
 * built once and cached. Selecting also makes this brush the environment's current brush.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Graphics2D;

class GdiBrush extends BasicBrush {

    /**
     * Built on first selection and reused afterwards, so later changes to the background mode or
     * color do not alter an existing tile.
     */
    private BitmapPaint pattern; // 缓存的填充图案

    GdiBrush(int style, Color color, int hatch) {
        super(style, color, hatch);
    }

    GdiBrush(BitmapCanvas img) {
        super(img);
    }

    /**
     * The tile is first cleared to the background color when the mode is 2, otherwise to
     * transparent, and then gets lines in lbColor for the hatch index. An unknown index leaves a
     * plain background tile. The 0,0,8,8 rectangle anchors the repeat of the tile.
     */
    protected BitmapPaint createHatchPattern(int lbHatch, IDCEnvironment env) {
        BitmapCanvas pattern = new BitmapCanvas(8, 8, 6);
        Graphics2D g2d = pattern.createGraphics();
        if (env.getBKMode() == 2) {// OPAQUE
            g2d.setColor(env.getBKColor());
        } else {
            g2d.setColor(new Color(0, true));
        }
        g2d.fillRect(0, 0, 8, 8);
        g2d.setColor(lbColor);
        switch (lbHatch) {
            case 0:// HS_HORIZONTAL
                g2d.drawLine(0, 3, 8, 3);
                break;
            case 1:// HS_VERTICAL
                g2d.drawLine(3, 0, 3, 8);
                break;
            case 2:// HS_FDIAGONAL
                g2d.drawLine(0, 0, 8, 8);
                break;
            case 3:// HS_BDIAGONAL
                g2d.drawLine(0, 7, 7, 0);
                break;
            case 4:// HS_CROSS
                g2d.drawLine(3, 0, 3, 8);
                g2d.drawLine(0, 3, 8, 3);
                break;
            case 5:// HS_DIAGCROSS
                g2d.drawLine(0, 0, 8, 8);
                g2d.drawLine(0, 7, 7, 0);
                break;
            default:
                break;
        }
        return new BitmapPaint(pattern, new Rectangle(0, 0, 8, 8));
    }

    @Override
    public void selectObject(Graphics2D g2d, IDCEnvironment env) {
        switch (lbStyle) {
            case 0:// BS_SOLID
                g2d.setPaint(lbColor);
                break;
            case 1:// BS_HOLLOW
                g2d.setPaint(new Color(0, true));
                break;
            default:
                if (pattern == null) {
                    pattern = createHatchPattern(lbHatch, env);
                }
                g2d.setPaint(pattern);
                break;
        }
        ((DCEnvironment) env).setCurrentBrush(this);
    }
}
