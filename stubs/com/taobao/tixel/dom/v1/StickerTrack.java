// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): a sticker from a directory.
package com.taobao.tixel.dom.v1;

import java.io.File;

public class StickerTrack extends Track {

    private File path;

    public File getPath() {
        return path;
    }

    public void setPath(File path) {
        this.path = path;
    }
}
