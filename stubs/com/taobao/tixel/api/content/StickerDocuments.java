// Stand-in for the media engine's sticker/filter package reader (com.taobao.tixel.api.content).
package com.taobao.tixel.api.content;

import java.io.File;

public final class StickerDocuments {

    private StickerDocuments() {
    }

    public static File getDir(StickerDocument1 document) {
        return document.dir;
    }

    /** Reads the filter package unpacked in dir; it is named after its directory. */
    public static FilterDocument2 parseFilter(File dir) throws java.io.IOException {
        if (dir == null || !dir.isDirectory()) {
            throw new java.io.FileNotFoundException(String.valueOf(dir));
        }
        FilterDocument2 document = new FilterDocument2();
        document.dir = dir;
        document.name = dir.getName();
        return document;
    }

    public static String getName(FilterDocument2 document) {
        return document.name;
    }

    /** Reads the sticker package unpacked in dir; it is named after its directory. */
    public static StickerDocument1 parseSticker(File dir) throws java.io.IOException {
        if (dir == null || !dir.isDirectory()) {
            throw new java.io.FileNotFoundException(String.valueOf(dir));
        }
        StickerDocument1 document = new StickerDocument1();
        document.dir = dir;
        document.name = dir.getName();
        return document;
    }
}
