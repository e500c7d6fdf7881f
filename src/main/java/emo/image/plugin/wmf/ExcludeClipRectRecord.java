/*
 * Removes the record's rectangle, mapped to device coordinates, from the current clip region, and
 * applies the result both to the environment and to the graphics.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Rectangle;

import unnamed.ClipArea;
import unnamed.Graphics2D;
import unnamed.Shape2;

public class ExcludeClipRectRecord extends RectangleRecord {

    public ExcludeClipRectRecord(int rectLft, int rectTop, int rectRgh, int rectBot) {
        super(rectLft, rectTop, rectRgh, rectBot);
    }

    @Override
    public void paint(Graphics2D g2d, DCEnvironment env) {
        Shape2 rect2d = getScaledRectangle(env);
        Shape2 clip = env.getClipRegion();

        // With no clip set, subtraction starts from a 40000-square rectangle at the origin, so
        // area beyond it becomes clipped out too.
        if (clip == null)
            clip = new Rectangle(0, 0, 40000, 40000);

        ClipArea temp = new ClipArea(clip);
        temp.subtract(new ClipArea(rect2d));

        env.setClipRegion(temp);
        g2d.setClip(temp);
    }
}
