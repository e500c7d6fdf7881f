/*
 * Computes a decoded size by scaling both source dimensions with one ratio from getRatio. That
 * ratio bounds images by four times the screen size and never enlarges them.
 */
package com.alibaba.android.dingtalkbase.multidexsupport;

import android.util.DisplayMetrics;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import unnamed.BrowserImageDecoder;
import unnamed.ChatImageLoader;
import unnamed.ResizeSize;

/**
 * 政务网需要的ImageDecoder实现类，设置一个图片调整比例上限
 */
public class GovBrowserImageDecoder extends BrowserImageDecoder {

    @Override
    public ResizeSize getResizeOptions(int sourceWidth, int sourceHeight) {
        // Stays null when either side is zero or negative, which also keeps getRatio from dividing
        // by zero.
        ResizeSize size = null;
        if (sourceWidth > 0 && sourceHeight > 0) {
            float ratio = getRatio(sourceWidth, sourceHeight);
            int destWidth = (int) (sourceWidth * ratio);
            int destHeight = (int) (sourceHeight * ratio);
            size = new ResizeSize(destWidth, destHeight);
        }
        return size;
    }

    /**
     * 获得缩放比例，最大值为1
     */
    private float getRatio(int sourceWidth, int sourceHeight) {
        float xRatio = 1.0f;
        float yRatio = 1.0f;
        DisplayMetrics dm = Doraemon.getContext().getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels * 4.0f;
        float screenHeight = dm.heightPixels * 4.0f;
        if (ImageUtils.isSuperLongImage(sourceWidth, sourceHeight)) {
            ChatImageLoader.ImageSize optDstSize = new ChatImageLoader.ImageSize((int) screenWidth, (int) screenHeight);
            ChatImageLoader.SizeBoundary boudary = new ChatImageLoader.SizeBoundary(optDstSize, optDstSize);
            ChatImageLoader.ImageSize srcSize = new ChatImageLoader.ImageSize(sourceWidth, sourceHeight);
            ChatImageLoader.ImageSize destSize = ChatImageLoader.adjustSuperLongSize(boudary, srcSize);
            // If adjustSuperLongSize gives no size, both ratios stay at 1 and the image keeps its source size.
            if (destSize != null) {
                xRatio = destSize.getWidth() * 1.0f / sourceWidth;
                yRatio = destSize.getHeight() * 1.0f / sourceHeight;
            }
        } else {
            xRatio = Math.min(screenWidth, sourceWidth) * 1.0f / sourceWidth;
            yRatio = Math.min(screenHeight, sourceHeight) * 1.0f / sourceHeight;
        }
        // Taking the smaller ratio scales both sides alike and keeps the aspect ratio. On a
        // 1080x1920 screen the bound is 4320x7680, so an 8640x3000 source not treated as super
        // long gets ratios 0.5 and 1.0, uses 0.5 and decodes at 4320x1500.
        xRatio = Math.min(xRatio, yRatio);
        // The else branch cannot exceed 1, but a size from adjustSuperLongSize larger than the
        // source could, so this cap stops enlargement.
        if (xRatio > 1.0f) {
            xRatio = 1.0f;
        }
        return xRatio;
    }
}
