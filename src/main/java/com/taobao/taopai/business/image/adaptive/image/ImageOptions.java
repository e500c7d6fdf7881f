package com.taobao.taopai.business.image.adaptive.image;

/** How a picture is to be loaded: the largest size to decode, rounded corners, scaling. */
public class ImageOptions {

    public final int maxWidth;
    public final int maxHeight;
    public final int borderRadius;
    public final boolean autoScale;
    public final boolean thumbnail;

    private ImageOptions(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.borderRadius = builder.borderRadius;
        this.autoScale = builder.autoScale;
        this.thumbnail = builder.thumbnail;
    }

    public static class Builder {
        private int maxWidth;
        private int maxHeight;
        private int borderRadius;
        private boolean autoScale;
        private boolean thumbnail;

        /** A small picture: the loader may use a thumbnail of the file. */
        public Builder asThembnail() {
            this.thumbnail = true;
            return this;
        }

        /** Corners rounded by the dimension resource. */
        public Builder setBorderRadius(android.content.res.Resources resources, int dimenId) {
            return setBorderRadius(resources.getDimensionPixelSize(dimenId));
        }

        /** Decodes no larger than width x height. */
        public Builder override(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        public Builder setBorderRadius(int radius) {
            this.borderRadius = radius;
            return this;
        }

        public Builder setAutoScale(boolean autoScale) {
            this.autoScale = autoScale;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
