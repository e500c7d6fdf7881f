/*
 * Record that hands its stored GdiRegion to DCEnvironment.createObject when painted; the
 * Graphics2D argument is not used.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class CreateRegionRecord extends Record
{
    private GdiRegion region;
    
    public CreateRegionRecord(final GdiRegion region) {
        this.region = region;
    }
    
    @Override
    public void paint(final Graphics2D g, final DCEnvironment dcEnv) {
        dcEnv.createObject(this.region);
    }
}
