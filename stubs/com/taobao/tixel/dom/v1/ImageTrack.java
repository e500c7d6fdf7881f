// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): a picture over the video.
package com.taobao.tixel.dom.v1;

public class ImageTrack extends Track {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
