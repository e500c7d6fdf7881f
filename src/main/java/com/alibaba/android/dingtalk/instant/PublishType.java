/*
 * Maps a publish channel to an integer value and back.
 */
package com.alibaba.android.dingtalk.instant;

/**
 * 发布类型
 */
public enum PublishType {
    /**
     * 未知类型
     */
    UNKOWN(0),

    /**
     * 测试类型
     */
    BETA(1),

    /**
     * 生产类型
     */
    RELEASE(2);

    private int value;

    PublishType(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 2 maps to RELEASE. Every other value, including 0, returns BETA.
     */
    public static PublishType fromValue(int v) {
        return v == RELEASE.value ? RELEASE : BETA;
    }
}
