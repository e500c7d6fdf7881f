package com.taobao.taopai.common;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;

import io.reactivex.Single;

/** Loads pictures into the views of the recording flow; the host app supplies it. */
public interface ITPImageAdapter {

    void setImage(String url, ImageView imageView);

    void setImage(String url, ImageView imageView, Options options);

    void setImage(ImageView imageView, String url, ImageOptions options);

    void setImagePath(ImageView imageView, String path);

    void setImageResource(ImageView imageView, int resId);

    void setImageOptions(ImageView imageView, ImageOptions options);

    Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options);
}
