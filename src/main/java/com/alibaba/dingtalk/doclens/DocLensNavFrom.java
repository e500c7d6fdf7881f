package com.alibaba.dingtalk.doclens;

/**
 * Where the document scanner was opened from.
 */
public enum DocLensNavFrom {
    /** 直接扫描入口 */
    SCAN
}
