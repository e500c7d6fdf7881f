package com.alibaba.android.dingtalkim.base.model;

/**
 * What opening a video needs: its url or local path, the file name it is cached under, and the
 * viewing limits (no screenshots for special and burn chats, no menu, a watermark).
 */
public class OpenVideoParams {
    public String mUrl;
    public String mFileName;
    public boolean mIsDisableScreenShot;
    public boolean mIsDisableMenu;
    public boolean mShowWaterMark;

    public OpenVideoParams(String url, String fileName, boolean disableScreenShot) {
        mUrl = url;
        mFileName = fileName;
        mIsDisableScreenShot = disableScreenShot;
    }
}
