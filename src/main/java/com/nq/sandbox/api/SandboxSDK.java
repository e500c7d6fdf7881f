package com.nq.sandbox.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import unnamed.SandboxSdkImpl;

/** Static entry of the sandbox SDK for the host app; each call goes to the SDK instance. */
public final class SandboxSDK {
    private SandboxSDK() {
    }

    private static ISandboxSdk sdk() {
        return SandboxSdkImpl.getInstance();
    }

    /** Starts the sandbox in this app; true when it started (result 0). */
    public static boolean init(Context context) {
        return sdk().init(context) == 0;
    }

    public static int initGlobal(Context context) {
        return sdk().initGlobal(context);
    }

    public static boolean addWatermark(View view, int xSpacing, int ySpacing, String watermark) {
        return sdk().addWatermark(view, xSpacing, ySpacing, watermark);
    }

    public static boolean addImageViewWatermark(ImageView imageView, int xSpacing, int ySpacing) {
        return sdk().addImageViewWatermark(imageView, xSpacing, ySpacing);
    }

    public static String getH5WatermarkConfig(String pages) {
        return sdk().getH5WatermarkConfig(pages);
    }

    public static boolean addInnerLinkSchemeWhiteList(List<String> schemes) {
        return sdk().addInnerLinkSchemeWhiteList(schemes);
    }

    public static boolean removeInnerLinkSchemeWhiteList(List<String> schemes) {
        return sdk().removeInnerLinkSchemeWhiteList(schemes);
    }

    public static List<String> getInnerLinkSchemeWhiteList() {
        return sdk().getInnerLinkSchemeWhiteList();
    }

    public static boolean clearData() {
        return sdk().clearData();
    }
}
