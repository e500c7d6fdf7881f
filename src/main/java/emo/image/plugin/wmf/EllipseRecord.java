/*
 * Draws an ellipse inscribed in the record's rectangle after mapping it to device coordinates. It
 * is filled with the current brush first, then outlined with the current pen, each only when
 * canFill or canDraw allows it.
 */
package emo.image.plugin.wmf;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.RectangleShape;

public class EllipseRecord extends RectangleRecord {

    public EllipseRecord(int rectLft, int rectTop, int rectRgh, int rectBot) {
        super(rectLft, rectTop, rectRgh, rectBot);
    }

    @Override
    public void paint(Graphics2D g2d, DCEnvironment env) {
        // The cast expects getScaledRectangle to return a Bounds; the same bounds feed both the
        // fill and the outline.
        Bounds rect2d = (Bounds) getScaledRectangle(env);
        if (canFill(env)) {
            fillShape(
                    new RectangleShape.Ellipse(rect2d.getX(), rect2d.getY(), rect2d.getWidth(), rect2d.getHeight()), g2d,
                    env);
        }
        if (canDraw(env)) {
            drawShape(new RectangleShape.Ellipse(rect2d.getX(), rect2d.getY(), rect2d.getWidth(), rect2d.getHeight()),
                    g2d, env);
        }
    }
}
