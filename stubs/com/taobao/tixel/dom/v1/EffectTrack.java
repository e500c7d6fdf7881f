// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): one effect over a time range.
package com.taobao.tixel.dom.v1;

public class EffectTrack extends Track {

    private int effect;

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }
}
