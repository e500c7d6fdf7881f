package emo.image.plugin.wmf;

import unnamed.ClipArea;
import unnamed.Graphics2D;
import unnamed.Shape2;

/** INTERSECTCLIPRECT: the clip becomes its part inside the rectangle. */
public class IntersectClipRectRecord extends RectangleRecord {

    public IntersectClipRectRecord(int rectBot, int rectRgh, int rectTop, int rectLft) {
        super(rectBot, rectRgh, rectTop, rectLft);
    }

    @Override
    public void paint(Graphics2D g2d, DCEnvironment env) {
        Shape2 rect = getScaledRectangle(env);
        Shape2 clip = env.getClipRegion();
        ClipArea area = new ClipArea(rect);
        if (clip != null) {
            area.intersect(new ClipArea(clip));
        }
        env.setClipRegion(area);
        g2d.setClip(area);
    }
}
