/*
 * Wraps a Bitmap with its size and, when the decoded image carries nine-patch data, a NinePatch
 * that callers use to stretch it. Resource decoding and an existing bitmap feed the same
 * nine-patch detection.
 */
package com.syrotro.ui.cmcc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;

/**
 * 图片封装类
 *
 */
public class Image {
    /**
     * BITMAP
     */
    Bitmap bitmap;

    /**
     * ninePatch
     */
    private NinePatch ninePatch = null;

    /**
     * WIDTH
     */
    int width;

    /**
     * HEIGHT
     */
    int height;

    /**
     * @param context
     *            context
     * @param resId
     *            资源Id
     */
    public Image(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;

        // Only positive ids are decoded; any other id leaves bitmap null and both sizes 0, which
        // drawing code sees through getBitmap.
        if (resId > 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    resId, opts);
            // Filled by the full decode, so these match the decoded bitmap's size.
            height = opts.outHeight;
            width = opts.outWidth;
            setNinePatch(bitmap);
        }

    }

    /**
     * @param image
     *            Bitmap
     */
    public Image(Bitmap image) {
        bitmap = image;
        height = image.getHeight();
        width = image.getWidth();
        setNinePatch(bitmap);
    }

    /**
     * 图片带有点九信息时生成 NinePatch
     *
     * @param bitmap
     */
    private void setNinePatch(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] chunk = bitmap
                    .getNinePatchChunk();
            // Plain images carry no chunk, so ninePatch stays null and callers draw the bitmap
            // directly.
            if (chunk != null) {
                ninePatch = new NinePatch(bitmap, chunk, null);
            }
        }
    }

    /**
     * @return Bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return NinePatch
     */
    public NinePatch getNinePatch() {
        return ninePatch;
    }

    /**
     * @return int
     */
    public int getWidth() {
        return width;
    }

    /**
     * 释放图片
     */
    public void recycle() {
        // Width and height stay set after the pixels are freed; getBitmap returns null from then
        // on.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
