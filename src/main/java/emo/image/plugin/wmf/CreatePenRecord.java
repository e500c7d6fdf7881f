/*
 * Record that hands its stored GdiPen to DCEnvironment.createObject when painted; the Graphics2D
 * argument is not used.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class CreatePenRecord extends Record
{
    private GdiPen gdiPen;
    
    public CreatePenRecord(final GdiPen gdiPen) {
        this.gdiPen = gdiPen;
    }
    
    @Override
    public void paint(final Graphics2D g, final DCEnvironment dcEnv) {
        dcEnv.createObject(this.gdiPen);
    }
}
