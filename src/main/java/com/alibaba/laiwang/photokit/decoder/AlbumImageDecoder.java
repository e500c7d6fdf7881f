package com.alibaba.laiwang.photokit.decoder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

/**
 * Decodes pictures for the album grid, whose cells are squares of cellSize pixels (a third of the
 * screen width, DisplayModeDecoder): a picture is decoded just large enough to cover a cell, and
 * never larger than it is.
 */
public class AlbumImageDecoder {

    /** Normal: the picture covers the whole square cell (the cell crops what sticks out). */
    public enum Mode {
        Normal
    }

    private final int cellSize;

    public AlbumImageDecoder(int cellSize, Mode mode) {
        this.cellSize = cellSize;
    }

    /** Null when the stream is missing or holds no picture that decodes. */
    public BitmapDrawable decode(ImageInputStream inputStream, String url) {
        if (inputStream == null) {
            return null;
        }
        try {
            BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
            options.inJustDecodeBounds = true;
            options.path = url;
            BitmapsFactory.decodeStream(inputStream, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width <= 0 || height <= 0) {
                return null;
            }
            // The shorter side is brought to the cell size: 3000x2000 in a 360 cell gives 540x360.
            float ratio = cellSize > 0 ? Math.max((float) cellSize / width, (float) cellSize / height) : 1f;
            if (ratio > 1f) {
                ratio = 1f;
            }
            options.inJustDecodeBounds = false;
            options.requestedWidth = Math.max(1, (int) (width * ratio));
            options.requestedHeight = Math.max(1, (int) (height * ratio));
            Bitmap bitmap = BitmapsFactory.decodeStream(inputStream, options);
            if (bitmap == null) {
                return null;
            }
            return Doraemon.getContext() == null ? new BitmapDrawable(bitmap)
                    : new BitmapDrawable(Doraemon.getContext().getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
