// Stand-in for the media engine's sticker/filter package reader (com.taobao.tixel.api.content).
// A package is named as the content platform (mtopsdk.mtop.material.MaterialServer) publishes its
// material: the recorder's cache unpacks a material into "<material id>.d", an HD sticker's
// pictures into "hd" inside it.
package com.taobao.tixel.api.content;

import java.io.File;

import mtopsdk.mtop.material.MaterialServer;

public final class StickerDocuments {

    private StickerDocuments() {
    }

    public static File getDir(StickerDocument1 document) {
        return document.dir;
    }

    /** Reads the filter package unpacked in dir. */
    public static FilterDocument2 parseFilter(File dir) throws java.io.IOException {
        if (dir == null || !dir.isDirectory()) {
            throw new java.io.FileNotFoundException(String.valueOf(dir));
        }
        FilterDocument2 document = new FilterDocument2();
        document.dir = dir;
        document.name = nameOf(dir);
        return document;
    }

    public static String getName(FilterDocument2 document) {
        return document.name;
    }

    /** Reads the sticker package unpacked in dir. */
    public static StickerDocument1 parseSticker(File dir) throws java.io.IOException {
        if (dir == null || !dir.isDirectory()) {
            throw new java.io.FileNotFoundException(String.valueOf(dir));
        }
        StickerDocument1 document = new StickerDocument1();
        document.dir = dir;
        document.name = nameOf(dir);
        return document;
    }

    /** The published name of the package's material; its id where the platform has no such material. */
    private static String nameOf(File dir) {
        String folder = ("hd".equals(dir.getName()) ? dir.getParentFile() : dir).getName();
        String id = folder.endsWith(".d") ? folder.substring(0, folder.length() - 2) : folder;
        MaterialServer.Material material = MaterialServer.get().find(id);
        return material != null ? material.name : id;
    }
}
