/*
 * Paints a frame for a region: the region's device rectangle and a copy inset by frmWidh
 * horizontally and frmHigh vertically on each side are appended to one path. That path is filled
 * with the chosen brush. Handle checks match FillRegionRecord, and an unusable handle draws
 * nothing.
 */
package emo.image.plugin.wmf;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.PathBuilder;

public class FrameRegionRecord extends FillRegionRecord {

    int frmHigh;
    int frmWidh;

    public FrameRegionRecord(int rgnIndx, int bshIndx, int frmHigh, int frmWidh) {
        super(rgnIndx, bshIndx);
        this.frmHigh = frmHigh;
        this.frmWidh = frmWidh;
    }

    @Override
    public void paint(Graphics2D g2d, DCEnvironment env) {

        PathBuilder path = new PathBuilder(0);

        GdiObject[] objs = env.getGdiObjects();
        if (rgnIndx < 0 || rgnIndx >= objs.length || bshIndx < 0 || bshIndx >= objs.length) {
            return;
        }
        GdiObject region = objs[rgnIndx];
        if (region instanceof GdiRegion) {

            // 确定外矩形的位置
            Bounds rect = (Bounds) ((GdiRegion) region).getShape(env);
            path.append(rect, false);

            // The outer rectangle is reused and shrunk in place after being appended. Bounds 10,10
            // 100x50 with frmWidh 2 and frmHigh 3 give an inner rectangle of 12,13 96x44. Frame
            // sizes are used as given, without mapping through the environment.
            rect.setRect(rect.getX() + frmWidh, rect.getY() + frmHigh, rect.getWidth() - 2 * frmWidh, rect.getHeight()
                    - 2 * frmHigh);

            path.append(rect, false);

            GdiObject brush = objs[bshIndx];
            if (brush instanceof GdiBrush) {
                env.setCurrentBrush((GdiBrush) brush);
                fillShape(path, g2d, env);
            }
        }
    }
}
