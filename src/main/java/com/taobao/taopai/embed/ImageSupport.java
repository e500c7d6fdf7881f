/*
 * Forwards image loading for ImageViews to the adapter in the static
 * TPAdapterInstance.mImageAdapter, reading that field on every call so a later assignment takes
 * effect at once. When the field is null each setter does nothing and getImageBitmap returns null
 * rather than an empty Single. getInstance only builds a candidate adapter; nothing here stores it
 * in that field.
 */
package com.taobao.taopai.embed;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

import java.io.File;

import unnamed.DoraemonImageAdapter;
import io.reactivex.Single;

public class ImageSupport{

    /**
     * Same as the three-argument form with no options.
     */
    public static void setImageUrl(ImageView imageView,String url){
        setImageUrl(imageView,url,null);
    }

    public static void setImageUrl(ImageView imageView,String url, @Nullable  ImageOptions options){
        if(TPAdapterInstance.mImageAdapter!=null){
            TPAdapterInstance.mImageAdapter.setImage(imageView,url,options);
        }
    }

    /**
     * Takes the absolute path, so the file must be non-null; a relative File resolves against the
     * working directory.
     */
    public static void setImagePath(ImageView imageView, File file){
        setImagePath(imageView,file.getAbsolutePath());
    }

    public static void setImagePath(ImageView imageView,String filePath){
        if(TPAdapterInstance.mImageAdapter!=null){
            TPAdapterInstance.mImageAdapter.setImagePath(imageView,filePath);
        }
    }

    public static void setImageResource(ImageView imageView,int resId){
        if(TPAdapterInstance.mImageAdapter!=null){
            TPAdapterInstance.mImageAdapter.setImageResource(imageView,resId);
        }
    }

    public static void setImageOptions(ImageView imageView,ImageOptions options){
        if(TPAdapterInstance.mImageAdapter!=null){
            TPAdapterInstance.mImageAdapter.setImageOptions(imageView,options);
        }
    }

    public static Single<BitmapDrawable> getImageBitmap(String url) {
        return getImageBitmap(url,null);
    }

    public static Single<BitmapDrawable> getImageBitmap(String url, @Nullable ImageOptions options) {
        // Callers must null-check the result: with no adapter there is no Single to subscribe to.
        return TPAdapterInstance.mImageAdapter!=null?TPAdapterInstance.mImageAdapter.getImageBitmap(url,options):null;
    }


    /**
     * Any Throwable from the constructor, including class-loading errors, is swallowed and yields
     * null.
     */
    public static @Nullable ITPImageAdapter getInstance(){
        ITPImageAdapter instance=null;
        try {
            instance = new DoraemonImageAdapter();
        }catch (Throwable e){
        }
        return instance;
    }

}
