/*
 * Enumerates lifecycle kinds for ad material. Each kind carries a fixed integer code from 0
 * through 3, which getValue returns.
 */
package com.alibaba.android.dingtalk.ads.base.type;

/**
 * 广告素材生命周期
 */
public enum AdsLifecycleType {
    LIFECYCLE_CLICK(0),
    LIFECYCLE_TIME(1),
    LIFECYCLE_UPGRADE(2),
    LIFECYCLE_ONETIME(3),
    ;
    private int mValue;

    private AdsLifecycleType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
