package emo.image.plugin.wmf;

import com.android.java.awt.Rectangle;

/** The header of a metafile: its frame, sizes and the number of GDI objects its records use. */
public interface MFHeader {

    Rectangle getMFBounds();

    Rectangle getMFFrame();

    int getMFHeadSize();

    int getMFSize();

    /** 1 standard metafile, 2 placeable metafile. */
    int getMFType();

    int getMFVersion();

    int getMaxRecord();

    double getMmPerPixX();

    double getMmPerPixY();

    int getObjNum();

    boolean readHeader(MetaFileInputStream is);
}
