/*
 * Font object that, when selected, sets the graphics font from getFont at scale 1.0 and records
 * itself as the environment's current font.
 */
package emo.image.plugin.wmf;

import java.io.IOException;

import unnamed.Graphics2D;

public class GdiFont extends BasicFont {

    GdiFont() {
    }

    GdiFont(MetaFileInputStream is, int paramLen) throws IOException {
        super(is, paramLen);
    }

    @Override
    public void selectObject(Graphics2D g2d, IDCEnvironment env) {
        g2d.setFont(getFont(1.0));
        env.setCurrentFont(this);
    }
}
