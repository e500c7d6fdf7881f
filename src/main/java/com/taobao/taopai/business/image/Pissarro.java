package com.taobao.taopai.business.image;

import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.embed.ImageSupport;

/** The picture pages' entry: their image loader, which hands on to the flow's image adapter. */
public final class Pissarro {

    public interface ImageLoader {
        void display(String url, ImageOptions options, ImageView view);
    }

    private static final ImageLoader LOADER = (url, options, view) -> ImageSupport.setImageUrl(view, url, options);

    private Pissarro() {
    }

    public static ImageLoader getImageLoader() {
        return LOADER;
    }
}
