// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): a video clip on the timeline.
package com.taobao.tixel.dom.v1;

public class VideoTrack extends Track {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
