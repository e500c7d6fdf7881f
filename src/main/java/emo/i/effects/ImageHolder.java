/*
 * Holds an image and flags it as changed each time one is set.
 */
package emo.i.effects;

import emo.image.ImageLib;

public class ImageHolder {
    private boolean changed;
    private ImageLib image;

    public void setImage(ImageLib img) {
        this.image = img;
        changed = true;
    }
}
