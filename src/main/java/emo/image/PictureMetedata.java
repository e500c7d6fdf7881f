package emo.image;

/** Header facts of a picture: type, size in pixels, suffixes, animation and vector flags. */
public class PictureMetedata implements IMetedata {

    private final int pictureType;
    private final int width;
    private final int height;
    private final String[] suffix;
    private final boolean supportAnimation;
    private final boolean vectorGraph;
    private int physicalWidthDpi;
    private int physicalHeightDpi;

    public PictureMetedata(int pictureType, int width, int height, String[] suffix, boolean supportAnimation,
            boolean vectorGraph) {
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
        this.suffix = suffix;
        this.supportAnimation = supportAnimation;
        this.vectorGraph = vectorGraph;
    }

    public void setPhysicalDpi(int widthDpi, int heightDpi) {
        physicalWidthDpi = widthDpi;
        physicalHeightDpi = heightDpi;
    }

    @Override
    public int getPictureType() {
        return pictureType;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getPhysicalWidthDpi() {
        return physicalWidthDpi;
    }

    @Override
    public int getPhysicalHeightDpi() {
        return physicalHeightDpi;
    }

    @Override
    public String[] getSuffix() {
        return suffix;
    }

    @Override
    public boolean isSupportAnimation() {
        return supportAnimation;
    }

    @Override
    public boolean isVectorGraph() {
        return vectorGraph;
    }
}
