/*
 * A placeholder picture with content kind 4, so getContentType reports 12, and with no file name.
 * Its bitmap comes from a shared cache at construction, and hasContent checks that bitmap instead
 * of a path.
 */
package emo.pg.render;

import emo.pg.data.PresentationUtil;

import unnamed.BitmapCanvas;

/**
 * 占位图片
 */
public final class PlaceholderImage extends ImageElement {

    /**
     * Static, so markReady sets it for every instance.
     */
    private transient static boolean ready = true;
    private transient static boolean warned = false;


    public PlaceholderImage() {
        super();
        setContentKind(4);
        setFileName(null);
        BitmapCanvas image = PresentationUtil.getCachedBitmap();
        setSrcImage(image, false);
    }

    public void refresh() {
    }

    public void markReady() {
        ready = true;
    }

    @Override
    public boolean isCropped() {
        return false;
    }

    @Override
    public void clearContent() {
        setFileName(null);
        super.clearContent();
    }

    @Override
    public boolean hasContent() {
        return getSrcImage() != null;
    }

    @Override
    public int getDoorsObjectType() {
        return 1716736;
    }
}
