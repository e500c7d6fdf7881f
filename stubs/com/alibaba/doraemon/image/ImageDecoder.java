// Stand-in for the Doraemon image loader's ImageDecoder (not published): the app's own decoder for the
// bytes of an image, given the cache key and the display mode of the request.
package com.alibaba.doraemon.image;

import android.graphics.drawable.BitmapDrawable;

public interface ImageDecoder {
    BitmapDrawable decode(ImageInputStream inputStream, String cacheKey, int mode);
}
