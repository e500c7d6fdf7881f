/*
 * Stand-in for the picture-puzzle SDK's drawable support (the SDK is not part of this build): only
 * the size the pose editor works out for a picture.
 */
package com.taobao.ugcvision.alipuzzle;

public interface IDrawableSupport {

    class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
