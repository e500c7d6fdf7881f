package com.taobao.taopai.common;

/** Older form of image load options: the size to decode to. */
public class Options {

    public ImageSize decodeImageSize;

    public static class ImageSize {
        public int width;
        public int height;
    }
}
