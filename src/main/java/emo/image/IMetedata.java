package emo.image;

/** What a picture reader finds in a file's header without decoding the picture. */
public interface IMetedata {

    /** The reader's picture type number. */
    int getPictureType();

    int getWidth();

    int getHeight();

    /** Resolution stored in the file, 0 when the file gives none. */
    int getPhysicalWidthDpi();

    int getPhysicalHeightDpi();

    /** The file suffixes of the format. */
    String[] getSuffix();

    boolean isSupportAnimation();

    boolean isVectorGraph();
}
