package com.nq.sandbox.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * The sandbox SDK as a wrapped app sees it: start the engine, watermark views, clear the sandbox's
 * data, and the in-app link schemes that may open without the share policy.
 */
public interface ISandboxSdk {
    int init(Context context);

    int initGlobal(Context context);

    void onAppExit();

    boolean addWatermark(View view, int xSpacing, int ySpacing, String watermark);

    boolean addImageViewWatermark(ImageView imageView, int xSpacing, int ySpacing);

    boolean clearData();

    void sendResetCipherBroadCast(Context context);

    void setWatermarkConfigAndDeviceInfo(int watermarkStatus, int contentType, int[] contentChoice, String userCustom,
            int watermarkDensity, int textSize, int textColor, int textOpaque, int status, String watermarkMargin,
            boolean syncConfig, List<String> supportList, String account, String username, String email, String mobile);

    boolean addInnerLinkSchemeWhiteList(List<String> schemeList);

    boolean removeInnerLinkSchemeWhiteList(List<String> schemeList);

    List<String> getInnerLinkSchemeWhiteList();

    String getH5WatermarkConfig(String pages);
}
