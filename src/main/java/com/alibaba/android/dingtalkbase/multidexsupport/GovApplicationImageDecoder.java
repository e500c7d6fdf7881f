/*
 * Sends one display mode to GovBrowserImageDecoder, which caps the decoded size, and hands every
 * other mode to the inherited DisplayModeDecoder behavior.
 */
package com.alibaba.android.dingtalkbase.multidexsupport;

import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.image.ImageInputStream;

import unnamed.DisplayModeDecoder;

/**
 * 政务网IImageDecoder实现类
 */
public class GovApplicationImageDecoder extends DisplayModeDecoder {

    /**
     * Created once per decoder and reused for each matching decode call.
     */
    private GovBrowserImageDecoder mGovBrowserImageDecoder = new GovBrowserImageDecoder();

    @Override
    public BitmapDrawable decode(ImageInputStream requestInputStream, String key, int mode) {
        // display mode 6 is decoded by the browser decoder
        return mode == 6 ? mGovBrowserImageDecoder.decode(requestInputStream, key)
                : super.decode(requestInputStream, key, mode);
    }
}
