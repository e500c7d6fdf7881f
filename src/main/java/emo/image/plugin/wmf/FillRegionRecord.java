/*
 * Fills a region object with a brush object, both looked up by handle in the environment's object
 * table.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class FillRegionRecord extends Record {

    int rgnIndx;
    int bshIndx;

    public FillRegionRecord(int rgnIndx, int bshIndx) {
        this.rgnIndx = rgnIndx;
        this.bshIndx = bshIndx;
    }

    @Override
    public void paint(Graphics2D g2d, DCEnvironment env) {
        GdiObject[] objs = env.getGdiObjects();
        // An out-of-range handle ends the record silently; an empty slot or an object of another
        // type is also skipped by the instanceof tests below.
        if (rgnIndx < 0 || rgnIndx >= objs.length || bshIndx < 0 || bshIndx >= objs.length) {
            return;
        }
        GdiObject region = objs[rgnIndx];
        if (region instanceof GdiRegion) {
            GdiRegion rgn = (GdiRegion) region;
            GdiObject brush = objs[bshIndx];
            if (brush instanceof GdiBrush) {
                // The brush is made current before filling and remains current for later records.
                env.setCurrentBrush((GdiBrush) brush);
                fillShape(rgn.getShape(env), g2d, env);
            }
        }
    }
}
