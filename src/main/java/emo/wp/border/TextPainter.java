/*
 * Fills a rectangle with the given paint after multiplying its position and size by scale, and
 * does nothing when g is a DecoratedGraphics whose render mode is 2.
 */
package emo.wp.border;

import android.graphics.Canvas;

import emo.text.font.DecoratedGraphics;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;

public class TextPainter {

    public static void paintRect(Canvas driver, Graphics g, float x, float y, float w, float h, float scale, Paint2 paint) {
        if ((!(g instanceof DecoratedGraphics)) || (((DecoratedGraphics)g).getRenderMode() != 2)){
            Graphics2D tmp = (Graphics2D)g;
            tmp.setPaint(paint);
            if (scale!=1) {
                w *= scale;
                h *= scale;
                x *= scale;
                y *= scale;
            }
            // Size is the truncated far edge minus the truncated near edge, so x=1.6 and w=2.6
            // give 4-1=3 rather than (int)2.6=2.
            tmp.fillRect((int)x, (int)y, (int)(x+w)-(int)x, (int)(y+h)-(int)y);
        }
    }
}
