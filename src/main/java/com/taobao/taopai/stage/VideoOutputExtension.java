package com.taobao.taopai.stage;

/** The stage's picture as the recorder takes it: the size of the composed camera picture. */
public class VideoOutputExtension {

    private int inputWidth;
    private int inputHeight;

    void setInputSize(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
    }
}
