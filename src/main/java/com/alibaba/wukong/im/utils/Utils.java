package com.alibaba.wukong.im.utils;

import android.os.Looper;

/**
 * Small helpers of the IM SDK.
 */
public class Utils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
