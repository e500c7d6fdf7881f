// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): a caption.
package com.taobao.tixel.dom.v1;

public class TextTrack extends Track {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
