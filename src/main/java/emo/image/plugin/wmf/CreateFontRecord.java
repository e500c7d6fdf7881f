/*
 * Record that hands its stored GdiFont to DCEnvironment.createObject when painted; the Graphics2D
 * argument is not used.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class CreateFontRecord extends Record
{
    private GdiFont gdiFnt;
    
    public CreateFontRecord(final GdiFont gdiFnt) {
        this.gdiFnt = gdiFnt;
    }
    
    @Override
    public void paint(final Graphics2D g, final DCEnvironment dcEnv) {
        dcEnv.createObject(this.gdiFnt);
    }
}
