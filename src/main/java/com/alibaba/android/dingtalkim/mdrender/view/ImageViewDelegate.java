package com.alibaba.android.dingtalkim.mdrender.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image view that is never shown: the image loader sets the loaded picture on it, and it hands
 * the picture on to its listener (an image drawn inside text, for instance).
 */
public class ImageViewDelegate extends ImageView {

    public interface ImageListener {
        void onImageReady(Drawable drawable);
    }

    private ImageListener imageListener;

    public ImageViewDelegate(Context context) {
        super(context);
    }

    public void setImageListener(ImageListener listener) {
        this.imageListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageListener != null) {
            imageListener.onImageReady(drawable);
        }
    }
}
