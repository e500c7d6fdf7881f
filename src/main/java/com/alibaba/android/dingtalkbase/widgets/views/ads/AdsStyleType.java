/*
 * Numbers the ad display styles. AdsView.bind compares an ad's integer style type with getValue,
 * so these codes must match the incoming data. The codes are not contiguous: 1 to 7, 11 to 15, and
 * 18.
 */
package com.alibaba.android.dingtalkbase.widgets.views.ads;

public enum AdsStyleType {
    STYLE_REDDOT(1),                 // 小红点
    STYLE_NUM(2),                    // 数字
    STYLE_NEW(3),                    // 信息中的new
    STYLE_TEXT_IN_RED(4),            // 红色底纹中的文字
    STYLE_REDDOT_PIC_TEXT(5),        // 图片|文字|小红点
    STYLE_TIPS(6),                   // tips
    STYLE_POPUP(7),                  // 弹出气泡广告
    STYLE_SPLASH(11),                // 启动页开屏广告
    STYLE_EXTERNAL_BANNER(12),       // 外链banner广告
    STYLE_FRONT_PAGE_H5(13),         // 首页h5广告
    STYLE_DING_ADS(14),              // ding广告
    STYLE_AVATAR_REDDOT(15),         // 用户头像|红点
    STYLE_CHAT_STYLE(18);            // 聊天消息框样式

    private int mValue;

    AdsStyleType(int value) {
        mValue = value;
    }

    /**
     * Any code without its own branch in AdsView.bind is rendered as a plain red dot.
     */
    public int getValue() {
        return mValue;
    }
}
