/*
 * Record that hands its stored GdiPalette to DCEnvironment.createObject when painted; the
 * Graphics2D argument is not used.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class CreatePaletteRecord extends Record
{
    private GdiPalette palette;
    
    public CreatePaletteRecord(final GdiPalette palette) {
        this.palette = palette;
    }
    
    @Override
    public void paint(final Graphics2D g, final DCEnvironment dcEnv) {
        dcEnv.createObject(this.palette);
    }
}
