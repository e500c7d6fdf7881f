package com.alibaba.dingtalk.doclens;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

/**
 * One scanned page: the photo it was taken from (path, size in pixels, EXIF orientation), the
 * document's four corners in it (quad, x/y pairs) and the corrected page cut out along them. As
 * a picture (the preview pager shows it, the scan sends it) it is the corrected page.
 */
public class DocCorrectInfo extends ImageItem {
    private String sourceImagePath;
    private String correctDocPath;
    private float[] quad;
    private int sourceImageWidth;
    private int sourceImageHeight;
    private int orientation;

    public DocCorrectInfo(String sourceImagePath, String correctDocPath, float[] quad) {
        super(0, correctDocPath, correctDocPath, 0L, System.currentTimeMillis());
        this.sourceImagePath = sourceImagePath;
        this.correctDocPath = correctDocPath;
        this.quad = quad;
    }

    public String getSourceImagePath() {
        return sourceImagePath;
    }

    public String getCorrectDocPath() {
        return correctDocPath;
    }

    public void setCorrectDocPath(String correctDocPath) {
        this.correctDocPath = correctDocPath;
    }

    @Override
    public String getContentPath() {
        return correctDocPath;
    }

    @Override
    public String getThumbnailPath() {
        return correctDocPath;
    }

    public float[] getQuad() {
        return quad;
    }

    public void setQuad(float[] quad) {
        this.quad = quad;
    }

    public int getSourceImageWidth() {
        return sourceImageWidth;
    }

    public void setSourceImageWidth(int sourceImageWidth) {
        this.sourceImageWidth = sourceImageWidth;
    }

    public int getSourceImageHeight() {
        return sourceImageHeight;
    }

    public void setSourceImageHeight(int sourceImageHeight) {
        this.sourceImageHeight = sourceImageHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
