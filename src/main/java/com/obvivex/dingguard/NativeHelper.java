/*
 * Loads the dingguard native library when the class loads, and returns the native getUmid string
 * after UmidEncoder.encode.
 */
package com.obvivex.dingguard;

import android.content.Context;

import unnamed.UmidEncoder;

public class NativeHelper {

    static {
        System.loadLibrary("dingguard");
    }

    private static native String getUmid();

    public static String getEncodedUmid(Context context) {
        return UmidEncoder.encode(getUmid());
    }
}
