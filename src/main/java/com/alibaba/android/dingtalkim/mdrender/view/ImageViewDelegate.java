package com.alibaba.android.dingtalkim.mdrender.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView that is never shown: the image loader loads into it, and whoever draws the image
 * elsewhere (an image span inside text) hears each drawable it receives.
 */
public class ImageViewDelegate extends ImageView {

    public interface ImageListener {
        void onImageReady(Drawable drawable);
    }

    private ImageListener imageListener;

    public ImageViewDelegate(Context context) {
        super(context);
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageListener != null && drawable != null) {
            imageListener.onImageReady(drawable);
        }
    }
}
