// Stand-in for the media engine's sticker/filter package reader (com.taobao.tixel.api.content).
package com.taobao.tixel.api.content;

import java.io.File;

public final class StickerDocuments {

    private StickerDocuments() {
    }

    public static File getDir(StickerDocument1 document) {
        return document.dir;
    }
}
