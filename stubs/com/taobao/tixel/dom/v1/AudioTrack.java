// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): a sound file on the timeline.
package com.taobao.tixel.dom.v1;

public class AudioTrack extends Track {

    private String path;
    private String name;
    private float volume = 1f;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
