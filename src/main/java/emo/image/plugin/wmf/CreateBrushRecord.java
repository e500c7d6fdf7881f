/*
 * Record that hands its stored GdiBrush to DCEnvironment.createObject when painted; the Graphics2D
 * argument is not used.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class CreateBrushRecord extends Record
{
    private GdiBrush gdiBrush;
    
    public CreateBrushRecord(final GdiBrush gdiBrush) {
        this.gdiBrush = gdiBrush;
    }
    
    @Override
    public void paint(final Graphics2D g, final DCEnvironment dcEnv) {
        dcEnv.createObject(this.gdiBrush);
    }
}
